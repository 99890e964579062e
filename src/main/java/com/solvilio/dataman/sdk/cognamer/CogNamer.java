package com.solvilio.dataman.sdk.cognamer;

import android.os.Build;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.FlashPacket;
import com.solvilio.dataman.sdk.cognamer.packets.IdentifyPacket;
import com.solvilio.dataman.sdk.cognamer.packets.IpAssignPacket;
import com.solvilio.dataman.sdk.cognamer.packets.RestartPacket;
import com.solvilio.dataman.sdk.cognamer.records.DeviceTypeRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A utility class used to communicate over UDP/IP using the CogNamer protocol.
 */
public class CogNamer {

    /**
     * The CogNamer protocol port number
     */
    public static final int COGNAMER_PORT = 1069;

    private MulticastSocket mCognamerSocket;
    private CogNamerListener mListener;
    private Logger mLogger;
    private ExecutorService mSendPacketExecutor;

    /**
     * Sends a packet to trigger a device name identification Flash.
     * @param address A device's MAC address.
     */
    public void sendFlash(byte[] address){
        // Any failure, such as a failed address lookup, is silently dropped.
        try {
            InetAddress broadcastAddress = InetAddress.getByName("255.255.255.255");
            sendPacket(new FlashPacket(address),broadcastAddress);
        } catch (Exception error) {
        }
    }
    /**
     * Sends an Identifier packet with the default device type mask.
     */
    public void sendIdentifier(InetAddress endpointAddress) {
        // 0x0500 is passed as the device type mask used when none is given.
        sendIdentifier(endpointAddress, 0x0500);
    }
    /**
     * Sends an Identifier packet.
     * @param address The IP address of the recipient.
     * @param typeMask A mask to indicate the type of device desired.
     */
    public void sendIdentifier(InetAddress address, int typeMask){

        if(address != null){
            CogNamerPacket packet = new IdentifyPacket();
            // A mask of 0 sends the packet without a device type record.
            if(typeMask != 0){
                packet.getRecords().add(new DeviceTypeRecord(typeMask));
            }
            sendPacket(packet, address);
        }
    }
    /**
     * Sends a packet to assign an IP address and other network parameters.
     * @param address A device's MAC address.
     * @param ip The device's IP address.
     * @param settings The device's network configuration settings.
     * @param username The username for setting the network configuration.
     * @param password The password for setting the network configuration.
     * @param extra Additional security information required for setting the network configuration.
     */
    public void sendIpAssign(byte[] address, InetAddress ip, NetworkSettingsRecord.NetworkSettings settings, String username, String password, String extra){
        try {
            InetAddress broadcastAddress = InetAddress.getByName("255.255.255.255");
            sendPacket(new IpAssignPacket(address, ip, settings, username, password, extra),broadcastAddress);
        } catch (Exception error) {
        }
    }
    /**
     * Sends a packet over the CogNamer port.
     * @param deviceInfo A CogNamer packet.
     * @param endpointAddress The address to send the packet to.
     */
    public void sendPacket(CogNamerPacket deviceInfo, InetAddress endpointAddress) {
        // Sends run one at a time, in order, on a single background thread; errors are only logged
        // there.
        mSendPacketExecutor.execute(new SendPacketTask(deviceInfo, endpointAddress));
    }

    /**
     * A task to send a packet.
     */
    private class SendPacketTask implements Runnable{

        private CogNamerPacket mPacket;
        private InetAddress mAddress;
        public SendPacketTask(CogNamerPacket packet, InetAddress address){
            mPacket = packet;
            mAddress = address;
        }

        /**
         * Treats any address that has a 255 octet as broadcast; it checks mAddress, not its
         * parameter.
         */
        private boolean isBroadcastAddress(InetAddress address)
        {
            byte[] ip = mAddress.getAddress();
            for(int i=0; i<ip.length; i++){
                if(ip[i] == (byte)255){
                    return true;
                }
            }
            return false;
        }
        @Override
        public void run() {
            try {
                byte[] buffer = mPacket.createPacketBuffer();
                // Before Android N the broadcast flag is set per send to match the destination.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    mCognamerSocket.setBroadcast(isBroadcastAddress(mAddress));
                }
                mCognamerSocket.send(new DatagramPacket(buffer, buffer.length, new InetSocketAddress(mAddress, COGNAMER_PORT)));
            } catch (Exception error) {
                if (mLogger!=null){mLogger.log("SendPacketTask.run()","Error sending datagram packet", error);}
            }
        }
    }

    /**
     * Resets a device.
     * @param address A device's MAC address.
     * @param username The username for rebooting the device.
     * @param password The password for rebooting the device.
     */
    public void sendReboot(byte[] address, String username, String password){
        try {
            InetAddress broadcastAddress = InetAddress.getByName("255.255.255.255");
            sendPacket(new RestartPacket(address, username, password),broadcastAddress);
        } catch (Exception error) {
        }
    }

    /**
     * Creates a CogNamer instance.
     * @param listener The OnCogNamerPacketArrivedListener listener used to handle data arrived events.
     * @throws IOException If the CogNamer socket cannot be opened.
     */
    public CogNamer(CogNamerListener.OnCogNamerPacketArrivedListener listener) throws IOException {
        // The executor must exist before any send call, and the listener shares this socket.
        mSendPacketExecutor = Executors.newSingleThreadExecutor();
        mCognamerSocket = openCognamerSocket();
        mListener = new CogNamerListener(mCognamerSocket);
        mListener.start(listener);
    }

    private MulticastSocket openCognamerSocket() throws IOException {
        return new MulticastSocket(COGNAMER_PORT);
    }
    /**
     * Closes the connection.
     */
    public void close() {
        // The listener is stopped before the socket closes so the receive loop's exit is taken as
        // a normal shutdown.
        if(mListener != null){
            mListener.stop();
            mListener = null;
        }
        if (mCognamerSocket != null) {
            mCognamerSocket.close();
            mCognamerSocket = null;
        }
    }
    /**
     * Gets the logger instance.
     * @return An instance of the logger interface.
     */
    public Logger getLogger() {
        return this.mLogger;
    }
    /**
     * Sets the logger.
     * @param logger An instance of the Logger interface.
     */
    public void setLogger(Logger logger) {
        this.mLogger = logger;
        if(mListener != null){
            mListener.setLogger(logger);
        }
    }
}
