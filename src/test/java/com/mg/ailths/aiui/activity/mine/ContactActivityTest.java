/*
 * Tests ContactActivity and the customer service entry point. It first loads the remote config
 * from the local BackendServer, because the phone number shown comes from that config. It then
 * starts the SDK and opens the service from a bare host Activity. The check is that the service's
 * notification-permission request surfaces as the app's toast.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.SdkInitializer;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void theContactShowsTheServersNumberAndTheServiceAsksForWhatItNeeds() throws Exception {
        BackendServer.start();
        // A one-element array lets the callback lambda set a flag that the test can then poll.
        boolean[] fetched = new boolean[1];
        RemoteConfig.getInstance().fetch(() -> fetched[0] = true);
        TestSupport.waitFor("the remote config", () -> fetched[0]);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("400-000-0000", ((TextView) contact.findViewById(R.id.m_phone_tv)).getText().toString());

        // the customer service raises its notification request, which reaches the app's RequestPermissionEvent
        SdkInitializer.getInstance().init();
        // A plain Activity is enough to host Utils.goService; it needs no app screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.goService(0, mine);
        // The permission event is delivered on the main thread, so the looper must run before the
        // toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("适配Android13,没有通知栏权限,需要给通知栏权限", ShadowToast.getTextOfLatestToast());
    }
}
