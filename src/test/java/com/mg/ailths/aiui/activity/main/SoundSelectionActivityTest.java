/*
 * Covers SoundSelectionActivity's voice list from loading to returning a choice. Three voices are
 * loaded from the local backend and kept in SPUtils. Playback is tried on two rows: starting the
 * second stops the first row's animation, and tapping the playing row again pauses AudioPlayer.
 * Tapping a row returns the chosen voice and finishes the activity, and destroying it leaves the
 * player idle. A second visit must show the kept list without a new "1018" request.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.AudioPlayer;
import com.mg.ailths.network.bean.SoundsBean;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundSelectionActivityTest {

    @Test
    public void voicesAreListedPlayedOneAtATimeAndTheChosenOneReturned() throws Exception {
        String base = BackendServer.start();
        // ShadowMediaPlayer plays only data sources it has media info for; each of the two tapped
        // voices gets a 5000 ms clip with no preparation delay.
        for (String name : new String[]{"soft", "sunny"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/sound-" + name + ".wav"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        ActivityController<SoundSelectionActivity> controller = Robolectric.buildActivity(SoundSelectionActivity.class).setup();
        SoundSelectionActivity activity = controller.get();
        TestSupport.waitFor("the voices", () -> activity.mSoundLibraryRv.getAdapter() != null
                && activity.mSoundLibraryRv.getAdapter().getItemCount() == 3);
        // The loaded list is also kept in SPUtils, which the second visit below depends on.
        assertTrue(((String) SPUtils.get("SOUNDS_DATA_KEY", "")).contains("阳光男声"));
        RecyclerView rv = activity.mSoundLibraryRv;
        // Measure specs of 0 are UNSPECIFIED; the layout gives the list a 480 by 1600 area so its
        // rows are created as children.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        assertEquals("温柔女声", ((TextView) rv.getChildAt(0).findViewById(R.id.m_name_tv)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.m_sound_anim_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.isPlaying());
        // Starting the second voice while the first plays must leave something playing: the second
        // voice.
        rv.getChildAt(1).findViewById(R.id.m_sound_anim_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the rows changed by the switch, so row 0 shows its stopped
        // state.
        rv.layout(0, 0, 480, 1600);
        assertTrue(AudioPlayer.isPlaying());
        assertFalse(((AnimationDrawable) ((ImageView) rv.getChildAt(0).findViewById(R.id.m_sound_anim_iv)).getDrawable()).isRunning());
        rv.getChildAt(1).findViewById(R.id.m_sound_anim_iv).performClick();
        // A tap on the row that is playing pauses it, right away and without running the looper.
        assertFalse(AudioPlayer.isPlaying());
        assertTrue(AudioPlayer.isPaused());

        // A tap on the row itself, not its play icon, picks that voice.
        rv.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SoundsBean chosen = (SoundsBean) shadowOf(activity).getResultIntent().getSerializableExtra("sounds_key");
        // Row 1 holds the voice with id "2".
        assertEquals("2", chosen.getId());
        controller.destroy();
        assertTrue(AudioPlayer.isIdle());

        // The next visit shows the kept list without asking the server.
        int asked = BackendServer.requests("1018");
        SoundSelectionActivity again = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        // No waiting is needed, since the kept list is shown during setup.
        assertEquals(3, again.mSoundLibraryRv.getAdapter().getItemCount());
        assertEquals(asked, BackendServer.requests("1018"));
    }
}
