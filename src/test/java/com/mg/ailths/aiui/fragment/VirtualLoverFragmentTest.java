/*
 * Robolectric tests that host VirtualLoverFragment in a bare AppCompatActivity, run it against
 * BackendServer, and drive it through its own views. The first test waits for the server's lovers.
 * It then returns a custom lover from the exclusive-lover screen by writing it to SPUtils before
 * RESULT_OK is delivered, deletes that lover, and taps a server row to check the Intent sent to
 * CallActivity. The second test points the backend property at a port with no listener. It checks
 * that a pull-to-refresh whose request fails still brings the refresh layout back to its idle
 * state. Clicking and polling come from ChatFragmentTest's click and waitFor.
 */
package com.mg.ailths.aiui.fragment;

import static com.mg.ailths.aiui.fragment.ChatFragmentTest.click;
import static com.mg.ailths.aiui.fragment.ChatFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.CallActivity;
import com.mg.ailths.aiui.activity.main.ExclusiveLoverActivity;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VirtualLoverFragmentTest {

    /**
     * Robolectric does not lay views out by itself, and findViewHolderForAdapterPosition returns
     * null for a row that was never laid out. So this forces a measure and layout pass at a fixed
     * width of 1080 and a height of at most 10000, then looks up the holder. Calling it again
     * after the adapter changes rebinds the rows, so the holder shows the current data.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void loversAreListedACustomOneAddedAndDeletedAndATapOpensItsChat() throws Exception {
        BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VirtualLoverFragment fragment = new VirtualLoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.mVirtualLoverRv;
        // The adapter is set only after the asynchronous fetch, so both the null check and the
        // count are needed; three is the number of lovers this test expects from BackendServer.
        waitFor("the lovers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The fetched list is also cached under VIRTUAL_LOVER_DATA_KEY, so one of the server's
        // names must appear in the stored text.
        assertTrue(((String) SPUtils.get("VIRTUAL_LOVER_DATA_KEY", "")).contains("小雅"));

        click(fragment.mExclusiveLoverLl);
        ShadowActivity shadow = shadowOf(host);
        // The tap starts ExclusiveLoverActivity for a result, and the shadow captures that request
        // instead of running the activity.
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(ExclusiveLoverActivity.class.getName(), create.intent.getComponent().getClassName());
        // This must be written before receiveResult, because the count that follows shows the
        // fragment reads the custom list from this key when the result arrives.
        SPUtils.put("CUSTOM_VIRTUAL_LOVER_KEY", "[{\"name\":\"小满\",\"subName\":\"爱笑的女孩\",\"system\":\"你是小满\",\"isDelete\":true}]");
        shadow.receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        // Three server lovers plus one custom lover. The custom one sits at position 0, as the row
        // checks show.
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder custom = row(list, 0);
        assertEquals("小满", ((TextView) custom.itemView.findViewById(R.id.title_tv)).getText().toString());
        // The stored entry has isDelete true and its row shows the delete button; the server row
        // checked after the deletion has it GONE.
        assertEquals(View.VISIBLE, custom.itemView.findViewById(R.id.del_tv).getVisibility());

        // Deleting removes the row from the adapter and rewrites the stored custom list as an
        // empty JSON array.
        click(custom.itemView.findViewById(R.id.del_tv));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("[]", SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""));
        // The row that showed the custom lover shows a server lover now, without the delete button.
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.del_tv).getVisibility());

        // After the deletion, position 1 is the second server lover. Its tap starts CallActivity
        // without asking for a result, so getNextStartedActivity is the call that sees it.
        click(row(list, 1).itemView);
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), chat.getComponent().getClassName());
        // The lover travels as a Serializable extra under "CALL", and its first content is
        // expected to equal its subName.
        VirtualLoverBean lover = (VirtualLoverBean) chat.getSerializableExtra("CALL");
        assertEquals("阿浩", lover.getName());
        assertEquals(lover.getSubName(), lover.getFirstContent());
    }

    /** A plain refresh header, the part a pull shows (the app's layouts name none). */
    static class Header extends SimpleComponent implements RefreshHeader {
        /**
         * Any view will do as the header body; the test passes a plain View built from the host.
         */
        Header(View view) {
            super(view);
        }
    }

    @Test
    public void aPullToRefreshWhoseRequestFailsEnds() throws Exception {
        // start returns the base URL, kept so the finally block can put the property back for the
        // tests that follow.
        String base = BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VirtualLoverFragment fragment = new VirtualLoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor("the lovers", () -> fragment.mVirtualLoverRv.getAdapter() != null);
        // The header is installed only after the first load has set the adapter.
        fragment.loveVirtualLoverSl.setRefreshHeader(new Header(new View(host)));
        // the first load's end of refresh runs out first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so requests to it get a connection error.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // From here on, the refresh request is sent to the closed port through
        // BackendServer.BASE_URL_PROPERTY.
        System.setProperty(BackendServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed);
        try {
            // The state is sampled on every poll. The wait ends only after Refreshing has been
            // seen and the state is back to None, so a refresh that never starts, or never ends,
            // makes waitFor time out.
            Set<RefreshState> seen = new HashSet<>();
            fragment.loveVirtualLoverSl.autoRefresh();
            waitFor("the refresh's end", () -> {
                seen.add(fragment.loveVirtualLoverSl.getState());
                return seen.contains(RefreshState.Refreshing) && fragment.loveVirtualLoverSl.getState() == RefreshState.None;
            });
        } finally {
            // The base URL is restored even when the wait fails, so later tests in the same JVM
            // reach the running server.
            System.setProperty(BackendServer.BASE_URL_PROPERTY, base);
        }
    }
}
