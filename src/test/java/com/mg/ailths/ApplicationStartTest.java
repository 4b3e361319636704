/*
 * Checks that the BaseApplication started by Robolectric exposes itself through every static
 * accessor and field. It also tracks the most recently created activity as currentActivity and
 * finishes every tracked activity on exitApp.
 */
package com.mg.ailths;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void theStartedApplicationHoldsItsContextFollowsTheScreensAndClosesThem() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, BaseApplication.getAppContext());
        assertSame(app, BaseApplication.getContext());
        assertSame(app, BaseApplication.context);
        assertSame(app, BaseApplication.appContext);

        // setup() takes each activity through create, start and resume, so the application sees
        // both, and the later one ends up current.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, BaseApplication.currentActivity);

        app.exitApp();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
