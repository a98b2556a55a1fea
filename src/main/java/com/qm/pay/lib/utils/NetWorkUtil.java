/*
 * Finds the device's own IPv4 address by walking every network interface and each of its
 * addresses. It returns the first address that is neither loopback nor IPv6.
 */
package com.qm.pay.lib.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/** The device's own network address. */
public class NetWorkUtil {

    /** The first non-loopback IPv4 address of the network interfaces, or "127.0.0.1". */
    public static String localIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check lets a null interface enumeration fall through to the loopback
            // default instead of throwing.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped. When several addresses qualify, enumeration
                    // order decides which one is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // This line is also reached after a SocketException, so callers always get an address
        // string and never null.
        return "127.0.0.1";
    }
}
