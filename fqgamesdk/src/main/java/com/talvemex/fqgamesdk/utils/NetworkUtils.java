/*
 * Reads the device's network state for the request header through two separate static lookups:
 * isWifi asks the connectivity service, and getIpAddress walks the network interfaces. Neither
 * keeps state, so each call looks things up afresh. isWifi needs AppContextUtils to hold a
 * context, which InitHelper.initialize sets up.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network state of the request header. Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppContextUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as not on Wi-Fi rather than failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is not connected, or a mobile one, also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or IPv6 as asked, or "" when
     * there is none. An IPv6 address loses its "%interface" suffix.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration gives "", the same as a search that finds nothing.
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The equality picks the family asked for: true keeps only Inet4Address
                    // results, and false keeps only the others (IPv6).
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        // For example, fe80::1%wlan0 becomes fe80::1. The first match returns at
                        // once, so interface order decides the result.
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException from the lookups is logged, and the method falls through to return
            // "".
            LogUtils.e("NetworkUtils", "getIpAddress: " + e);
        }
        return "";
    }
}
