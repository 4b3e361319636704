/*
 * Drives StreamEditText on Robolectric's paused main looper and advances virtual time to watch
 * queued chunks appear one character at a time. The first test shows chunks typed in arrival
 * order, with the finish callback firing after the last one while send mode is on. The second
 * shows that reset drops the rest of the chunk being typed but keeps what is already shown, and
 * that identical later chunks are both typed.
 */
package com.mg.ailths.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StreamEditTextTest {

    @Test
    public void streamedChunksAreTypedOutOneCharacterAtATimeThenFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StreamEditText text = new StreamEditText(activity);
        activity.setContentView(text);
        boolean[] finished = new boolean[1];
        text.setOnStreamListener(new StreamEditText.StreamListener() {
            @Override
            public void onStreamFinished() {
                finished[0] = true;
            }

            @Override
            public void onStreamCleared() {
            }
        });
        // Send mode is switched on before any chunk arrives; the finish callback is only asserted
        // in this mode.
        text.setSend(true);
        text.setTypingText("你好");
        text.setTypingText("呀");
        // The timings assume a per-character step where 120 ms covers both characters of the first
        // chunk but not the second chunk, and 70 ms covers only one character.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals("你好", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("你好呀", text.getText().toString());
        assertTrue(finished[0]);
    }

    @Test
    public void aResetStopsTheChunkBeingTypedAndRepeatedChunksAreAllTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StreamEditText text = new StreamEditText(activity);
        activity.setContentView(text);
        text.setTypingText("你好呀");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
        assertEquals("你", text.getText().toString());
        // Only "你" was typed before the reset; the rest of that chunk is discarded rather than
        // finished.
        text.reset();
        text.setTypingText("哈哈");
        // A chunk equal to the previous one is not merged away, so the expected text holds it
        // twice.
        text.setTypingText("哈哈");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("你哈哈哈哈", text.getText().toString());
    }
}
