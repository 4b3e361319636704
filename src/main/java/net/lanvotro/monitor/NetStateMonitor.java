/*
 * Tracks the device's default network through ConnectivityManager callbacks, maps its capabilities
 * to a NetState and tells two listener sets when the state or the IPv4 address changes. Each
 * callback caches per-network data, then replaces any pending check with one posted 50 ms later on
 * the handler, so a burst of callbacks ends in a single run of notifyStateChanged. That method
 * compares the new state with the previously computed and reported states, updates the shared
 * fields under the monitor lock, then calls listeners. The system callback is registered when the
 * first listener of either kind arrives and unregistered when the last one leaves. While the
 * reported state is NONE, scheduleNotify keeps re-posting a delayed check.
 */
package net.lanvotro.monitor;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mi.milink.core.bean.NetState;
import com.mi.milink.core.net.INetHelper;
import com.mi.milink.core.net.OnNetStateChangedListener;
import com.mi.milink.core.net.OnNetStateOrIpChangedListener;
import com.mi.milink.core.utils.CoreUtils;

import java.net.Inet4Address;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Needs API 24 because listener registration calls registerDefaultNetworkCallback, so the
 * callbacks always follow the system default network.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class NetStateMonitor extends ConnectivityManager.NetworkCallback implements INetHelper {

    /**
     * All evaluations and all register/unregister work run as tasks on this handler, which
     * serializes the listener-count checks in the register and unregister runnables.
     */
    public final Handler handler;
    /**
     * Milliseconds before the next retry while no network is reported; 0 means the retry loop has
     * not started yet.
     */
    public int retryDelayMs;

    public NetStateMonitor(@NonNull Handler handler) {
        this.handler = handler;
    }

    /**
     * latestState is what getLatestNetState returns, currentState is the last computed state, and
     * reportedState is the last state given to listeners; notifyStateChanged compares against it,
     * and scheduleNotify checks it.
     */
    public volatile NetState latestState;
    public volatile NetState currentState;
    public volatile NetState reportedState;
    /**
     * Last IPv4 address reported, or "" while there is no network, so a returning network counts
     * as an address change.
     */
    public String localAddress;
    public final Set<OnNetStateChangedListener> netStateListeners = new CopyOnWriteArraySet<>();
    public final Set<OnNetStateOrIpChangedListener> ipChangedListeners = new CopyOnWriteArraySet<>();
    /**
     * Two distinct Runnable objects run the same evaluation; handler.removeCallbacks matches by
     * identity, so the fixed 50 ms check and the growing retry are separate entries in the queue.
     */
    public final Runnable notifyTask = () -> notifyStateChanged(this);
    public final Runnable delayedNotifyTask = () -> notifyStateChanged(this);

    /**
     * Rebuilds the state from the active network's capabilities, fires listeners only on a real
     * state or address change, and always ends by calling scheduleNotify.
     */
    public static void notifyStateChanged(NetStateMonitor monitor) {
        final Network nw;
        // Snapshot under the lock because onAvailable and onLost write activeNetwork.
        synchronized (monitor) {
            nw = monitor.activeNetwork;
        }

        NetworkCapabilities caps = null;
        LinkProperties link = null;
        if (nw != null) {
            // Prefer data cached by the callbacks; missing entries, for example when onAvailable
            // ran before onCapabilitiesChanged, are queried from ConnectivityManager directly.
            caps = monitor.capabilitiesByNetwork.get(nw);
            link = monitor.linkPropertiesByNetwork.get(nw);
            if (caps == null || link == null) {
                android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
                if (cm != null) {
                    try {
                        if (caps == null) {
                            caps = cm.getNetworkCapabilities(nw);
                        }
                    } catch (Throwable ignored) {
                        try {
                            caps = cm.getNetworkCapabilities(nw);
                        } catch (Throwable ignored2) {
                        }
                    }
                    if (link == null) {
                        link = cm.getLinkProperties(nw);
                    }
                }
            }
        }

        // Read before currentState is overwritten, so it can be compared with the new value.
        NetState oldState = monitor.currentState;
        final NetState newState;
        synchronized (monitor) {
            monitor.currentState = monitor.netStateOf(caps);
            if (monitor.currentState == NetState.NONE) {
                monitor.localAddress = "";
            }
        }

        if (monitor.currentState != null) {
            newState = monitor.currentState;
        } else {
            newState = NetState.NONE;
        }

        // The IPv4 lookup is done only for IP listeners; without them newAddress stays "" and
        // hasIpChanged stays false.
        int ipListeners = monitor.ipChangedListeners.size();
        boolean hasIpChanged = false;
        String newAddress = "";
        if (ipListeners > 0) {
            newAddress = monitor.getIpv4Address(link);
            hasIpChanged = !TextUtils.equals(monitor.localAddress, newAddress);
        }

        // A change relative to either the reported or the previous computed state counts. Example:
        // reported WIFI, old WIFI, new CELLULAR gives true; all three WIFI with a different
        // address gives false here but true for hasIpChanged.
        boolean notifyStateChange = monitor.reportedState != newState || oldState != newState;
        if (notifyStateChange || hasIpChanged) {
            synchronized (monitor) {
                monitor.reportedState = newState;
                monitor.latestState = newState;
                monitor.localAddress = newAddress;
            }

            // Called after reportedState is updated, so a fresh NONE starts the retry loop and any
            // other state resets the delay.
            monitor.scheduleNotify();
            if (notifyStateChange) {
                for (OnNetStateChangedListener listener : monitor.netStateListeners) {
                    if (listener != null) listener.onNetStateChanged(newState);
                }
            }
            // IP listeners hear about every change, state-only or address-only, with hasIpChanged
            // saying which; state listeners only hear about state changes.
            for (OnNetStateOrIpChangedListener listener : monitor.ipChangedListeners) {
                if (listener != null) listener.onNetStateOrIpChanged(newState, newAddress, hasIpChanged);
            }
        } else {
            monitor.scheduleNotify();
        }
    }

    /**
     * Caches keyed by Network and filled by the callbacks; entries are dropped only when the lost
     * network is the active one.
     */
    public final ConcurrentHashMap<Network, NetworkCapabilities> capabilitiesByNetwork = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Network, LinkProperties> linkPropertiesByNetwork = new ConcurrentHashMap<>();

    /**
     * Returns NONE for null capabilities, a missing ConnectivityManager, or a network with neither
     * INTERNET nor VALIDATED. Transports are checked in order ethernet, wifi, cellular, VPN and
     * the first match wins, so capabilities with both WIFI and VPN transports give WIFI.
     */
    @NonNull
    public final NetState netStateOf(NetworkCapabilities networkCapabilities) {
        if (networkCapabilities == null) {
            return NetState.NONE;
        }

        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
        if (cm == null) {
            return NetState.NONE;
        }

        if (!networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && !networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return NetState.NONE;
        }

        if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetState.ETHERNET;
        }
        if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetState.WIFI;
        }
        if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetState.CELLULAR;
        }
        if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)) {
            return NetState.VPN;
        }

        return NetState.UNKNOWN;
    }

    /**
     * Same mapping as netStateOf, but it asks the system for the active network synchronously
     * instead of using the caches. Below API 23 it returns WIFI without checking.
     */
    public final NetState queryActiveNetState() {
        NetState state = NetState.NONE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return NetState.WIFI;
        }

        android.net.ConnectivityManager connectivityManager = CoreUtils.getConnectivityManager();
        if (connectivityManager == null) {
            return state;
        }
        android.net.Network active = connectivityManager.getActiveNetwork();
        if (active == null) {
            return state;
        }
        NetworkCapabilities capabilities = null;
        try {
            capabilities = connectivityManager.getNetworkCapabilities(active);
        } catch (Throwable e) {
            try {
                capabilities = connectivityManager.getNetworkCapabilities(active);
            } catch (Throwable ignored) {

            }
        }
        if (capabilities == null) {
            return state;
        }

        if (!capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) && !capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return state;
        }
        if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetState.ETHERNET;
        }
        if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetState.WIFI;
        }
        if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetState.CELLULAR;
        }
        if (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)) {
            return NetState.VPN;
        }
        return NetState.UNKNOWN;
    }

    @NonNull
    @Override
    public NetState getCurrentNetState() {
        synchronized (this) {
            currentState = queryActiveNetState();
            if (currentState == NetState.NONE) {
                localAddress = "";
            }
        }

        NetState state = NetState.NONE;
        if (currentState != null) {
            state = currentState;
        }
        return state;
    }

    @NonNull
    @Override
    public NetState getLatestNetState() {
        if (latestState == null) {
            NetState curState = getCurrentNetState();
            synchronized (this) {
                latestState = curState;
            }
        }
        NetState state = NetState.NONE;
        if (latestState != null) {
            state = latestState;
        }
        return state;
    }


    /**
     * Network from the latest onAvailable; cleared by onLost only if the lost network is this one.
     */
    public Network activeNetwork = null;

    // While there is no network, re-check later with a delay that grows up to a minute.
    public final void scheduleNotify() {

        // Each retry runs notifyStateChanged, which calls back here, so the loop runs until a
        // non-NONE state is reported. Delays go 2000, 3000, 4000 ms and so on; at 59000 the task
        // is posted and the delay becomes 60000, where it stays.
        if (reportedState == NetState.NONE) {
            final int initialRetryDelay = 2000;
            final int maxRetryDelay = 60 * 1000;
            if (retryDelayMs == 0) {
                retryDelayMs = initialRetryDelay;
            }
            handler.postDelayed(delayedNotifyTask, retryDelayMs);
            if (retryDelayMs < maxRetryDelay) {
                retryDelayMs += 1000;
            }
        } else {
            // Reset to the start value, so the next period without a network again starts retrying
            // after 2 seconds.
            retryDelayMs = 2000;
        }
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);

        synchronized (this) {
            this.activeNetwork = network;
        }
        handler.removeCallbacks(delayedNotifyTask);
        handler.removeCallbacks(notifyTask);
        // Removing both tasks before posting means several callbacks within 50 ms end in one
        // evaluation, and a pending retry is superseded.
        handler.postDelayed(notifyTask, 50);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);

        // Stored for notifyStateChanged, which reads the cache before querying the system.
        capabilitiesByNetwork.put(network, networkCapabilities);
        handler.removeCallbacks(delayedNotifyTask);
        handler.removeCallbacks(notifyTask);
        handler.postDelayed(notifyTask, 50);
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);

        linkPropertiesByNetwork.put(network, linkProperties);
        handler.removeCallbacks(delayedNotifyTask);
        handler.removeCallbacks(notifyTask);
        handler.postDelayed(notifyTask, 50);
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);

        // Losing a network other than the active one keeps the caches but still triggers a
        // re-evaluation below.
        if (network.equals(activeNetwork)) {
            synchronized (this) {
                activeNetwork = null;
            }
            capabilitiesByNetwork.remove(network);
            linkPropertiesByNetwork.remove(network);
        }
        handler.removeCallbacks(delayedNotifyTask);
        handler.removeCallbacks(notifyTask);
        handler.postDelayed(notifyTask, 50);
    }

    @Override
    public void registerNetStateChangedListener(final OnNetStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int sz = netStateListeners.size();
                netStateListeners.add(listener);
                // True only when the set grew from empty to one; adding a listener already in the
                // set changes nothing, so the callback is not registered twice.
                if (sz == 0 && netStateListeners.size() == 1) {
                    reportedState = getCurrentNetState();
                    synchronized (NetStateMonitor.this) {
                        latestState = reportedState;
                    }

                    // If IP listeners exist, the callback was already registered when the first of
                    // them arrived.
                    if (ipChangedListeners.size() == 0) {
                        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
                        if (cm == null) {
                            return;
                        }
                        cm.registerDefaultNetworkCallback(NetStateMonitor.this);
                    }
                }
            }
        });
    }

    @Override
    public void registerNetStateOrIpChangedListener(final OnNetStateOrIpChangedListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int sz = ipChangedListeners.size();
                ipChangedListeners.add(listener);
                if (sz == 0 && ipChangedListeners.size() == 1) {
                    reportedState = getCurrentNetState();
                    synchronized (NetStateMonitor.this) {
                        latestState = reportedState;
                    }
                    // Seeds the address so the first notification reports hasIpChanged only if the
                    // address really differs.
                    localAddress = getCurrentLocalAddress(NetStateMonitor.this);

                    if (netStateListeners.size() == 0) {
                        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
                        if (cm == null) {
                            return;
                        }
                        cm.registerDefaultNetworkCallback(NetStateMonitor.this);
                    }
                }
            }
        });
    }

    @Override
    public void unregisterNetStateChangedListener(final OnNetStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int sz = netStateListeners.size();
                netStateListeners.remove(listener);
                // True only if this removal emptied the set; removing an unknown listener leaves
                // the size unchanged.
                if (sz == 1 && netStateListeners.size() == 0) {
                    if (ipChangedListeners.size() == 0) {
                        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
                        if (cm == null) {
                            return;
                        }
                        cm.unregisterNetworkCallback(NetStateMonitor.this);
                    }
                }
            }
        });
    }

    @Override
    public void unregisterNetStateOrIpChangedListener(final OnNetStateOrIpChangedListener listener) {
        if (listener == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                int sz = ipChangedListeners.size();
                ipChangedListeners.remove(listener);
                if (sz == 1 && ipChangedListeners.size() == 0) {
                    if (netStateListeners.size() == 0) {
                        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
                        if (cm == null) {
                            return;
                        }
                        cm.unregisterNetworkCallback(NetStateMonitor.this);
                    }
                }
            }
        });
    }

    /**
     * Reads link properties of the system's active network directly instead of using the cache,
     * because the callback may not be registered yet.
     */
    private static String getCurrentLocalAddress(NetStateMonitor netStateMonitor) {

        String address = "";
        android.net.ConnectivityManager cm = CoreUtils.getConnectivityManager();
        if (cm == null) {
            return address;
        }
        Network currentNetwork = cm.getActiveNetwork();
        if (currentNetwork != null) {
            address = netStateMonitor.getIpv4Address(cm.getLinkProperties(currentNetwork));
        }

        return address;
    }

    /**
     * Returns the last IPv4 address in the list, or "" for null link, no addresses or only
     * non-IPv4 ones. Example: [IPv6, IPv4 A, IPv4 B] gives B.
     */
    public final String getIpv4Address(@Nullable LinkProperties link) {
        String address = "";
        if (link == null) {
            return address;
        }
        List<LinkAddress> lAddresses = link.getLinkAddresses();
        if (lAddresses == null || lAddresses.isEmpty()) {
            return address;
        }
        String result = "";
        for (LinkAddress lAddress : lAddresses) {
            if (lAddress == null) {
                continue;
            }

            // A failing getHostAddress is skipped, keeping any earlier IPv4 result.
            if (lAddress.getAddress() instanceof Inet4Address) {
                try {
                    result = lAddress.getAddress().getHostAddress();
                } catch (Throwable ignored) {
                }
            }
        }
        if (result != null) {
            address = result;
        }

        return address;
    }
}
