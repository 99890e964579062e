package com.solvilio.dataman.sdk.cognamer;

import java.math.BigInteger;
import java.net.InetAddress;

/**
 * Static helpers for IPv4 address arithmetic.
 */
public final class NetworkUtils {

    /**
     * Generate a broadcast address from an host IP address and subnet mask using the
     * formula "<code>host | ~netmask</code>".
     *
     * @return broadcast InetAddress, null if unable to be calculated.
     */
    public static InetAddress getSubnetBroadcastAddress(InetAddress host, InetAddress netmask) {
        // Only IPv4 is handled: an IPv6 host still yields just four bytes, and a mask shorter than
        // four bytes throws.
        byte[] address = host.getAddress();
        byte[] subnetMask = netmask.getAddress();

        // Assuming a 4-byte IPv4 address
        byte[] broadcast = new byte[4];

        for (int i = 0; i < 4; ++i) {
            broadcast[i] = (byte) (address[i] | ~subnetMask[i]);
        }

        try {
            return InetAddress.getByAddress(broadcast);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Parse InetAddress from an Integer.
     *
     * @return converted InetAddress, null if unable to be parsed.
     */
    public static InetAddress intToInetAddress(int hostAddress) {
        // The int is laid out big-endian in exactly four bytes, whatever its value.
        byte[] addressBytes = {
                (byte) (hostAddress >>> 24), (byte) (hostAddress >>> 16),
                (byte) (hostAddress >>> 8), (byte) hostAddress };
        // Reversing treats the int as little-endian, so the low byte becomes the first octet.
        NetworkUtils.swapByteArray(addressBytes);

        try {
            return InetAddress.getByAddress(addressBytes);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses values within a byte array.
     */
    public static void swapByteArray(byte[] array) {
        if (array == null) {
            return;
        }

        byte temp;
        for (int low = 0, high = array.length - 1; high > low; --high, ++low) {
            temp = array[high];
            array[high] = array[low];
            array[low] = temp;
        }
    }
}
