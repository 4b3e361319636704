/*
 * Checks that Utils.initSDCard creates the conf and GIF folders and announces itself on the RxBus
 * "refresh" tag. The test instance is the subscriber. It registers before the call, so the event
 * cannot be posted before anyone listens, and it unregisters in a finally block, so a failed wait
 * leaves no stale subscriber on the shared bus.
 */
package com.mg.ailths.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.TestSupport;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshEventTest {
    /**
     * Filled only by onRefresh; the test reads it after the wait.
     */
    private final List<RefreshEvent> received = new ArrayList<>();

    /**
     * RxBus calls this for events posted under the "refresh" tag and delivers them on the main
     * thread.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        received.add(event);
    }

    @Test
    public void grantedStorageCreatesTheFoldersAndTellsTheScreensThroughTheBus() {
        RxBus.get().register(this);
        try {
            Utils.initSDCard();
            TestSupport.waitFor("the refresh event", () -> !received.isEmpty());
        } finally {
            RxBus.get().unregister(this);
        }
        assertTrue(FileUtil.isExistFolder(CommonConfig.getConfPath()));
        assertTrue(FileUtil.isExistFolder(CommonConfig.getImageGIFPath()));
        RefreshEvent event = received.get(0);
        // Each screen reads the one string under its own name.
        for (String name : new String[]{event.type, event.action, event.name, event.message, event.key}) {
            assertEquals("init_sdcard", name);
        }
    }
}
