/*
 * Receives CogNamer UDP datagrams on a socket supplied by the caller and passes each parsed packet
 * to a registered callback on one background thread. start creates a single-thread executor and
 * submits ListenerTask, which loops on receive. The task drops datagrams with a wildcard source,
 * parses the rest and filters out packets from the local address. stop shuts the executor down and
 * clears the callback. The loop itself ends only when receive throws, such as when the socket's
 * owner closes it.
 */
package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.Logger;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CogNamerListener {

    private Logger mLogger;
    private MulticastSocket mListenerSocket;
    private OnCogNamerPacketArrivedListener mOnCogNamerPacketArrivedListener;
    private ExecutorService mListenerExecutor;
    /**
     * Local address the socket is bound to, read once at construction and compared with each
     * sender's address.
     */
    private InetAddress mIpAddress;

    public CogNamerListener(MulticastSocket socket){
        mListenerSocket = socket;
        mIpAddress = socket.getLocalAddress();
    }

    /**
     * An event handler for a data arrived event.
     */
    public interface OnCogNamerPacketArrivedListener {
        /**
         * Called when a datagram packet is received.
         * @param packet The contents of the packet that arrived.
         * @param address An unencoded socket endpoint address.
         */
        void onCogNamerPacketArrived(CogNamerPacket packet, InetSocketAddress address);
    }

    /**
     * May be changed while listening, because the task reads the field on each error.
     */
    public void setLogger(Logger logger) {
        this.mLogger = logger;
    }

    private class ListenerTask implements Runnable {

        /**
         * Parses only getLength() bytes, so leftover bytes in the shared buffer from a longer
         * earlier datagram are ignored. A null result from fromBytes drops the datagram silently.
         */
        private void processIncomingData(DatagramPacket incomingDatagramPacket) {
            CogNamerPacket packet = CogNamerPacket.fromBytes(incomingDatagramPacket.getData(),incomingDatagramPacket.getLength());
            // Except for commands 2, 7, 9 and 4, packets coming from the local address are
            // skipped so that our own sent packets echoed back are not processed.
            if(packet != null){
                if(packet.getCommand() == 2 ||
                        packet.getCommand() == 7 ||
                        packet.getCommand() == 9 ||
                        packet.getCommand() == 4 ||
                        !mIpAddress.equals(incomingDatagramPacket.getAddress())){
                    // Exceptions from the callback are logged here so a failing handler does not
                    // end the receive loop.
                    try {
                        if(mOnCogNamerPacketArrivedListener != null){
                            mOnCogNamerPacketArrivedListener.onCogNamerPacketArrived(
                                    packet,
                                    new InetSocketAddress(incomingDatagramPacket.getAddress(),
                                            incomingDatagramPacket.getPort()));
                        }
                    }
                    catch (Exception e) {
                        if (mLogger != null) {
                            mLogger.log("processIncomingData", "Exception occurred in CogNamerPacketArrived event.", e);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            // One 1024-byte buffer is reused for every receive; longer datagrams are truncated to
            // 1024 bytes.
            byte buffer[] = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while(true) {
                // SocketException must be caught before its superclass IOException. These two
                // branches are the loop's only exits.
                try {
                    mListenerSocket.receive(packet);
                } catch (SocketException se) {
                    // If the socket is being closed, avoid reporting it as an error.
                    // Just finish the thread.
                    break;
                } catch (IOException error) {
                    if (mLogger != null) {
                        mLogger.log("ListenerTask.run()", "Packet receive has failed", error);
                    }
                    // Close the thread.
                    break;
                }

                if (packet.getAddress().isAnyLocalAddress()) {
                    // Skip packets with a wildcard source address.
                    continue;
                }

                // Parse errors are logged and the loop continues with the next datagram.
                try {
                    processIncomingData(packet);
                }
                catch (Exception e) {
                    if (mLogger != null) {
                        mLogger.log("ListenerTask.run()", "Invalid packet received", e);
                    }
                }
            }
        }
    }

    /**
     * Starts only when no executor exists or the old one is shut down, so a second call while
     * running is ignored, including its listener. The callback is set before the task is
     * submitted.
     */
    public void start(OnCogNamerPacketArrivedListener listener) {
        if (mListenerExecutor==null || mListenerExecutor.isShutdown()){
            mOnCogNamerPacketArrivedListener=listener;
            try {
                mListenerExecutor = Executors.newSingleThreadExecutor();
                mListenerExecutor.execute(new ListenerTask());
            } catch (Exception e) {
                mOnCogNamerPacketArrivedListener = null;
            }
        }
    }
    /**
     * Must follow start, since it dereferences the executor. shutdown does not interrupt the
     * blocked receive, so datagrams are still parsed until the socket closes but are no longer
     * delivered.
     */
    public void stop() {

        mListenerExecutor.shutdown();
        mOnCogNamerPacketArrivedListener = null;
    }
}
