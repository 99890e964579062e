/*
 * Opens a TCP socket to a stored address and port, and supplies the connect, disconnect, blocking
 * read, timed read and write steps that SystemConnectorBase calls through its Impl hooks.
 * connectImpl must run first, because it creates the socket and the two streams that the other
 * methods use. disconnectImpl closes and clears them. Read failures become return codes, while
 * connect and write failures throw IOException to the caller.
 */
package com.solvilio.dataman.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;

// Extends SystemConnectorBase and implements methods needed to communicate via Ethernet
class EthernetConnector extends SystemConnectorBase {
    // Private variables
    private InetAddress mAddress;
    private int mPort;
    /**
     * Replaced on each connectImpl call. It is null before the first connect and after
     * disconnectImpl.
     */
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    // Constructs EthernetConnector using specified port
    EthernetConnector(InetAddress address, int port) {
        mAddress = address;
        mPort = port;
    }

    // Constructs EthernetConnector using default port (23 - Telnet)
    EthernetConnector(InetAddress address) {
        this(address, 23);
    }

    InetAddress getAddress() {
        return mAddress;
    }

    int getPort() {
        return mPort;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        // Elapsed time covers socket creation, the connect and fetching both streams. For example,
        // a start at 1000 ms and an end at 1250 ms return 250.
        Date start = new Date();
        mSocket = new Socket();
        // A timeout of 0 makes the connect wait with no limit. A failed or timed-out connect
        // throws before the streams are assigned.
        mSocket.connect(new InetSocketAddress(mAddress, mPort), timeout);
        mInputStream = mSocket.getInputStream();
        mOutputStream = mSocket.getOutputStream();
        Date end = new Date();
        int duration = (int) (end.getTime() - start.getTime());
        log("EthernetConnector.connectImpl", String.format("TCP connection opened to %s:%d", mAddress.toString(), mPort));
        return duration;
    }

    @Override
    protected void disconnectImpl() throws IOException {
        // The streams close before the socket, and each field is nulled after its close so a
        // repeated call skips it. If a close throws, the fields after it keep their references.
        if (mInputStream != null) {
            mInputStream.close();
            mInputStream = null;
        }

        if (mOutputStream != null) {
            mOutputStream.close();
            mOutputStream = null;
        }

        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    @Override
    protected int readImpl(byte[] data, int offset, int length) {
        int bytesRead;
        log("EthernetConnector.readImpl", "Reading...");
        try {
            bytesRead = mInputStream.read(data, offset, length);
        } catch (Exception exception) {
            // Any failure, including a read after the streams are closed, returns -1 just as end
            // of stream does. Logging stops once the state is Disconnected, so a read broken by
            // disconnecting makes no log entry.
            bytesRead = -1;
            if (mConnectionState != ConnectionState.Disconnected) {
                log("EthernetConnector.readImpl", "Exception occured: " + exception.getMessage());
            }
        }
        return bytesRead;
    }

    @Override
    protected int readImpl(byte[] data, int offset, int length, int timeout) {
        int bytesRead;
        log("EthernetConnector.readImpl", String.format("Reading with timeout (%dms)...", timeout));
        try {
            // Set the timeout
            mSocket.setSoTimeout(timeout);
            // Read the data
            bytesRead = mInputStream.read(data, offset, length);
        } catch (InterruptedIOException exception) {
            // A socket timeout arrives as SocketTimeoutException, a subclass of
            // InterruptedIOException. While still connected it yields 0, so callers can tell a
            // timeout (0) from a failure or closed link (-1).
            bytesRead = -1;
            if (mConnectionState != ConnectionState.Disconnected) {
                bytesRead = 0;
                log("EthernetConnector.readImpl", "Operation timed out.");
            }
        } catch (Exception exception) {
            bytesRead = -1;
            if (mConnectionState != ConnectionState.Disconnected) {
                log("EthernetConnector.readImpl", "Exception occured: " + exception.getMessage());
            }
        } finally {
            // Restore the socket's default behavior
            try {
                // This runs on every path, so a later untimed readImpl blocks without limit again.
                // A failure here is ignored so it cannot replace the read result.
                mSocket.setSoTimeout(0);  // Make it block
            } catch (Exception ignored) {}
        }
        return bytesRead;
    }

    @Override
    protected void writeImpl(byte[] data, int offset, int length) throws IOException {
        mOutputStream.write(data, offset, length);
    }

}
