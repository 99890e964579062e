package com.solvilio.dataman.sdk.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.CogNamer;
import com.solvilio.dataman.sdk.cognamer.CogNamerDevice;
import com.solvilio.dataman.sdk.cognamer.CogNamerListener;
import com.solvilio.dataman.sdk.cognamer.NetworkUtils;
import com.solvilio.dataman.sdk.cognamer.packets.BootupPacket;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.HelloPacket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;

/**
 * EthernetDiscoverer discovers Ethernet/Wifi-connected accessories using the 
 * CogNamer protocol
 *
 */
public class EthernetDiscoverer {
    /**
     * Null until discovery starts and reset to null when it stops; sendIdentifier uses this to
     * tell whether discovery is running.
     */
    private CogNamer mCognamer;
    /**
     * Any device reported must have every bit of this value set in its device type, not merely one
     * of them.
     */
    private int deviceFilter = 1280;
    private Handler mHandler;
    private OnDataManDeviceDetectedListener mListener;
    private InterfaceAddress mIa;
    private Logger mLogger;

    /**
     * Constructs an EthernetDiscoverer per network interface
     * @param nif
     *            network interface
     * @param handler
     *            handler to which to post the on-device-detected event
     *            if null, uses the main looper
     * @param listener
     *            handler for device-detected events
     * @throws IllegalArgumentException
     *             if no InterfaceAddress can be opened on the specified network interface
     */
    public EthernetDiscoverer(NetworkInterface nif, Handler handler, OnDataManDeviceDetectedListener listener) {
        if (handler != null) {
            mHandler = handler;
        }
        else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // When several addresses qualify, the last one in the list wins; loopback and addresses
        // without a broadcast address are skipped.
        for (InterfaceAddress ia : nif.getInterfaceAddresses())
        {
            if (ia.getBroadcast() != null && ! ia.getAddress().isLoopbackAddress())
                mIa = ia;
        }
        // The check runs after the handler is assigned, so a failed construction leaves nothing
        // for the caller to use.
        if (mIa == null) throw new IllegalArgumentException("No InterfaceAddress is available on the specified NetworkInterface");
        mListener = listener;
    }

    /**
     * Constructs an EthernetDiscoverer on the Wifi interface of the device
     * @param context
     *            Application context
     * @param listener
     *            Listener to notify when a DataMan device is detected
     * @return
     *            An EthernetDiscoverer instance, or null if the network interface could not be determined
     */
    public static EthernetDiscoverer wifiInterfaceDiscoverer(Context context, OnDataManDeviceDetectedListener listener) {
        return wifiInterfaceDiscoverer(context, null, listener);
    }

    /**
     * Constructs an EthernetDiscoverer on the Wifi interface of the device
     * @param context
     *            Application context
     * @param listener
     *            Listener to notify when a DataMan device is detected
     * @param handler
     *            handler to which to post the on-device-detected event
     *            if null, uses the main looper
     * @return
     *            An EthernetDiscoverer instance, or null if the network interface could not be determined
     */
    public static EthernetDiscoverer wifiInterfaceDiscoverer(Context context, Handler handler, OnDataManDeviceDetectedListener listener) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            return null;
        }
        NetworkInterface nif;
        try {
            // WifiManager reports the IP as an int, so it is turned into an InetAddress to look up
            // the matching interface; a lookup that throws, or an interface with no usable
            // address, makes this method return null.
            nif = NetworkInterface.getByInetAddress(NetworkUtils.intToInetAddress(wm.getConnectionInfo().getIpAddress()));
            return new EthernetDiscoverer(nif, handler, listener);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the filter used to ignore discovered Ethernet devices based on category.
     * @return
     *          Filter as a combination of device type flags
     */
    public int getDeviceFilter() {
        return deviceFilter;
    }

    /**
     * Sends a discovery broadcast to the current network. No effect if
     * {@link #startDeviceDiscovery()} was not called.
     */
    public void sendIdentifier() {
        if (mIa != null && mCognamer != null) {
            InetAddress bcast = mIa.getBroadcast();
            mCognamer.sendIdentifier(bcast, deviceFilter);
        }
    }

    /**
     * Sets the filter used to ignore discovered Ethernet devices based on category.
     * @param deviceFilter
     *          Filter as a combination of device type flags
     */
    public void setDeviceFilter(int deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    /**
     * Sets the logger for this EthernetDiscoverer
     * @param logger the logger to notify
     */
    public void setLogger(Logger logger) {
        // mCognamer is null before startDeviceDiscovery and after stopDeviceDiscovery, so the
        // logger is kept and handed to each CogNamer when discovery starts.
        mLogger = logger;
        if (mCognamer != null) mCognamer.setLogger(logger);
    }

    /**
     * Start Ethernet device discovery.
     */
    public void startDeviceDiscovery() {
        startDeviceDiscovery(true);
    }
    
    /**
     * Stop Ethernet device discovery.
     */
    public void stopDeviceDiscovery() {
        if (mCognamer != null) {
            // Clearing the field after close lets a later startDeviceDiscovery open a new
            // CogNamer.
            mCognamer.close();
            mCognamer = null;
        }
    }

    /**
     * Dispatcher for a listener which gets notified when a DataMan device is found.
     *
     */
    public interface OnDataManDeviceDetectedListener {
        /**
         * Called when a DataMan device is detected.
         * @param device
         *          The detected device
         */
        void onDataManDeviceDetected(CogNamerDevice device);
    }

    /**
     * Start Ethernet device discovery.
     * @param treatBootupAsHello
     *          if true, bootup packets are reported like hello packets
     */
    public void startDeviceDiscovery(final boolean treatBootupAsHello) {
        // Calling start twice does not open a second CogNamer and does not send a second
        // broadcast.
        if (mCognamer != null) return;

        try {
            mCognamer = new CogNamer(new CogNamerListener.OnCogNamerPacketArrivedListener() {
                @Override
                public void onCogNamerPacketArrived(CogNamerPacket cnp, InetSocketAddress da) {
                    // command 1 is hello, command 3 is bootup
                    if (cnp.getCommand() != 1
                            && (treatBootupAsHello == false || cnp.getCommand() != 3)) return;

                    // Only commands 1 and 3 get this far, so the cast follows the command value.
                    final CogNamerDevice cgd = cnp.getCommand() == 1
                            ? new CogNamerDevice((HelloPacket)cnp) : new CogNamerDevice((BootupPacket)cnp);
                    // The mask test needs all filter bits to be present; with a filter of 0 every
                    // device passes.
                    if ((cgd.getDeviceType() & deviceFilter) != deviceFilter)
                        return;

                    if (mListener != null) {
                        // The listener is called on the handler's thread, never on the thread that
                        // received the packet.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onDataManDeviceDetected(cgd);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while creating the CogNamer reaches the caller as an
            // IllegalArgumentException, and only the message is kept.
            throw new IllegalArgumentException(e.getMessage());
        }
        if (mLogger != null) mCognamer.setLogger(mLogger);
        // The first broadcast goes out at once, so devices can reply without the caller having to
        // send one.
        sendIdentifier();
    }
}
