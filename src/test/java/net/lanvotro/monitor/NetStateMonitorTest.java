/*
 * Drives NetStateMonitor by calling its network callback methods directly with shadow Network and
 * NetworkCapabilities objects, then advancing the main looper to release delayed notifications.
 * Registering a listener registers the monitor with ConnectivityManager, and unregistering the
 * last one removes it. A change reaches listeners once, 50 ms later, with the IPv4 address, and a
 * later capability update is not announced again. While offline the monitor reports NONE and
 * checks again with a delay that grows by 1000 ms each time, until a network returns.
 */
package net.lanvotro.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.mi.milink.core.bean.NetState;
import com.mi.milink.core.net.OnNetStateChangedListener;
import com.mi.milink.core.net.OnNetStateOrIpChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateMonitorTest {
    private final ShadowConnectivityManager connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
    /**
     * The handler runs on the main looper, so posted work only runs when idle advances virtual
     * time.
     */
    private final NetStateMonitor monitor = new NetStateMonitor(new Handler(Looper.getMainLooper()));
    private final Network wifi = ShadowNetwork.newInstance(7);

    /**
     * Builds capabilities holding one capability plus any given transports.
     */
    private static NetworkCapabilities caps(int capability, int... transports) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(capability);
        for (int transport : transports) {
            shadowOf(caps).addTransportType(transport);
        }
        return caps;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listenersHearTheDefaultNetworkAndItsAddressOnce() {
        List<String> heard = new ArrayList<>();
        OnNetStateOrIpChangedListener listener = (state, ip, changed) -> heard.add(state + " " + ip + " " + changed);
        monitor.registerNetStateOrIpChangedListener(listener);
        // Registration is checked only after pending main-looper work has run.
        idle(0);
        assertTrue(connectivity.getNetworkCallbacks().contains(monitor));

        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("fe80::1/64"));
        // The link-local IPv6 address comes first, yet the reported address is the IPv4 one.
        link.addLinkAddress(new LinkAddress("192.168.1.5/24"));
        monitor.onAvailable(wifi);
        monitor.onCapabilitiesChanged(wifi, caps(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.TRANSPORT_WIFI));
        monitor.onLinkPropertiesChanged(wifi, link);
        // Nothing is heard at 49 ms; the single notification arrives at 50 ms, with state, address
        // and a changed flag of true.
        idle(49);
        assertTrue(heard.isEmpty());
        idle(1);
        assertEquals(List.of("WIFI 192.168.1.5 true"), heard);
        // A further capabilities update produces no second notification within 100 ms.
        monitor.onCapabilitiesChanged(wifi, caps(NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.TRANSPORT_WIFI));
        idle(100);
        assertEquals(1, heard.size());

        // Ethernet wins over WiFi when both transports are present, a VPN transport gives VPN, and
        // no transport gives UNKNOWN. Without the INTERNET capability the result is NONE even with
        // a cellular transport.
        assertEquals(NetState.ETHERNET, monitor.netStateOf(caps(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_ETHERNET)));
        assertEquals(NetState.VPN, monitor.netStateOf(caps(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.TRANSPORT_VPN)));
        assertEquals(NetState.UNKNOWN, monitor.netStateOf(caps(NetworkCapabilities.NET_CAPABILITY_INTERNET)));
        assertEquals(NetState.NONE, monitor.netStateOf(caps(NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.TRANSPORT_CELLULAR)));

        monitor.unregisterNetStateOrIpChangedListener(listener);
        idle(0);
        // Removing the only listener also removes the monitor's network callback.
        assertFalse(connectivity.getNetworkCallbacks().contains(monitor));
    }

    @Test
    public void whileOfflineItChecksAgainWithAGrowingDelay() {
        List<NetState> heard = new ArrayList<>();
        OnNetStateChangedListener listener = heard::add;
        monitor.registerNetStateChangedListener(listener);
        idle(0);
        monitor.onAvailable(wifi);
        monitor.onCapabilitiesChanged(wifi, caps(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.TRANSPORT_CELLULAR));
        idle(50);
        // Losing the network after it was available leads to NONE being heard and stored as the
        // latest state.
        monitor.onLost(wifi);
        idle(50);
        assertEquals(NetState.NONE, heard.get(heard.size() - 1));
        assertEquals(NetState.NONE, monitor.getLatestNetState());
        Handler handler = monitor.handler;
        // retryDelayMs is always one step ahead of the wait in progress. While waiting 2000, 3000
        // and 4000 ms it reads 3000, 4000 and 5000. The retry task is still pending 1 ms before
        // each wait ends.
        for (int delay = 2000; delay <= 4000; delay += 1000) {
            assertEquals(delay + 1000, monitor.retryDelayMs);
            idle(delay - 1);
            assertTrue(handler.hasCallbacks(monitor.delayedNotifyTask));
            idle(1);
        }
        monitor.onAvailable(wifi);
        monitor.onCapabilitiesChanged(wifi, caps(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.TRANSPORT_WIFI));
        idle(50);
        assertEquals(NetState.WIFI, heard.get(heard.size() - 1));
        // A returning network resets the delay to 2000 and cancels the pending retry task.
        assertEquals(2000, monitor.retryDelayMs);
        assertFalse(handler.hasCallbacks(monitor.delayedNotifyTask));
    }
}
