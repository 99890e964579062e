/*
 * Implements the connector contract once and leaves transport to subclasses through the
 * connectImpl, disconnectImpl, readImpl and writeImpl hooks. connect and disconnect run under the
 * object's monitor and move mConnectionState through Connecting or Disconnecting to Connected or
 * Disconnected. After the transport step, connect performs a text login that uses the same public
 * read and write. read and write wrap the hooks with bookkeeping: successful reads update the last
 * operation time, and both reads and writes are passed to the logger.
 */
package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.IOException;
import java.util.Date;

abstract class SystemConnectorBase implements SystemConnector {

    /**
     * Epoch 0 until the first successful connect or read.
     */
    private Date mLastOperationTime = new Date(0);
    protected Logger mLogger;
    protected int mSessionId = 0;
    protected ConnectionState mConnectionState;
    protected String mPassword;
    protected String mUserName;

    /**
     * Defaults to user "admin" and an empty password until connect supplies others.
     */
    protected SystemConnectorBase() {
        this("admin", "");
    }

    protected SystemConnectorBase(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    @Override
    public void connect(String userName, String password) throws CameraPermissionException, LoginFailedException, MXConnectException, IOException {
        connect(userName, password, 0);
    }

    @Override
    public void connect(String userName, String password, int timeout) throws CameraPermissionException, LoginFailedException, MXConnectException, IOException {
        // Holding the monitor for the whole attempt makes concurrent connect and disconnect calls
        // wait for each other. A call while already Connected does nothing, even with other
        // credentials.
        synchronized (this) {
            if (mConnectionState == ConnectionState.Connected)
                return;

            mConnectionState = ConnectionState.Connecting;
            mUserName = userName;
            mPassword = password;

            int sessionId = 0;
            // The session id tags this session's traffic in the logger.
            if (mLogger != null) {
                sessionId = mLogger.getNextUniqueSessionId();
            } else {
                sessionId = mSessionId++;
            }
            mSessionId = sessionId;
            String timeoutStr = timeout > 0 ? (timeout + "ms") : "infinite";

            this.log("Connector.connect", String.format("Connecting, timeout = %s...", timeoutStr));

            try {
                // connectImpl gets the caller's timeout unchanged, so 0 is passed through and each
                // subclass decides what it means.
                int connectTime = connectImpl(timeout);
                // Authentication gets what remains of the timeout. Example: timeout 3000 and
                // connect took 1200 gives 1800. A negative rest makes authenticate end its wait
                // loop at once; a rest of exactly 0 would mean no limit, so it becomes -1.
                int authTime = timeout == 0 ? 0 : timeout - connectTime;
                if (timeout != 0 && authTime == 0)
                    authTime = -1;
                boolean success = authenticate(authTime);
                if (!success)
                    throw new LoginFailedException();

            } catch (Exception e) {
                // Finalize connection (definitely failed)
                mConnectionState = ConnectionState.Disconnected;
                // On any failure, including LoginFailedException, the state goes back to
                // Disconnected and disconnectImpl releases the transport before the exception is
                // rethrown.
                disconnectImpl();
                this.log("Connector.connect", "Failed to connect.");
                throw e;
            }

            mLastOperationTime = new Date();

            // Finalize connection
            mConnectionState = ConnectionState.Connected;
            this.log("Connector.connect", "Connection succeeded.");

        }
    }


    @Override
    public boolean disconnect() {

        // Check connection
        synchronized (this) {
            // Returns false without touching the transport unless the state is Connected, so a
            // second call is a no-op.
            if (mConnectionState != ConnectionState.Connected)
                return false;
            // Disconnecting
            mConnectionState = ConnectionState.Disconnecting;
            this.log("Connector.disconnect", "Disconnecting...");

            // Disconnect
            try {
                // Errors are only logged; the state becomes Disconnected and true is returned
                // whatever happened.
                disconnectImpl();
            } catch (Exception ex) {
                this.log("Connector.disconnect", "Exception occured: " + ex.getMessage());
            }

            // Finalize disconnection
            mConnectionState = ConnectionState.Disconnected;
        }

        this.log("Connector.disconnect", "Disconnection succeeded.");
        return true;
    }

    public Date getLastOperationTime() {
        return mLastOperationTime;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void setLogger(Logger value) {
        mLogger = value;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String value) {
        mPassword = value;
    }

    @Override
    public ConnectionState getState() {
        return mConnectionState;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String value) {
        mUserName = value;
    }

    @Override
    public int read(byte[] buf, int off, int len, int timeout) {
        // Only positive counts update the last operation time and reach the traffic log; 0
        // (nothing within the timeout) and -1 (closed or failed) pass straight back.
        int result = readImpl(buf, off, len, timeout);
        if (result <= 0)
            return result;

        mLastOperationTime = new Date();

        logTraffic(true, buf, off, result);
        return result;
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        int result = readImpl(buf, off, len);
        if (result <= 0)
            return result;

        mLastOperationTime = new Date();

        logTraffic(true, buf, off, result);

        return result;
    }

    @Override
    public boolean write(byte[] bytes, int off, int len) {
        try {
            // Traffic is logged before the write, so bytes appear in the log even when writeImpl
            // then fails. Every exception becomes a false return.
            logTraffic(false, bytes, off, len);
            writeImpl(bytes, off, len);
        } catch (Exception ex) {
            this.log("Connector.write", "Exception occured: " + ex.getMessage());
            return false;
        }

        return true;
    }


    private boolean writeString(String str) {
        try {
            // US-ASCII encoding replaces any character outside that range with '?'.
            byte[] buf = str.getBytes("US-ASCII");
            return write(buf, 0, buf.length);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sends the user name, the password and a command setting the result type, each as a CRLF
     * line, then reads the reply. Only a failed user name write throws; the other two writes are
     * not checked.
     */
    protected boolean authenticate(int timeout) throws IOException {
        String passwordInfo = mPassword.isEmpty() ? "[empty]" : "[not empty]";
        this.log("Connector.authenticate", String.format("Authentication started: username = %s, password = %s, timeout = %d",
                mUserName, passwordInfo, timeout));

        byte[] buf = new byte[1024];
        String lastStr = "";

        if (!writeString(mUserName + "\r\n"))
            throw new IOException("Failed to write to stream");

        // Send password
        writeString(mPassword + "\r\n");

        // Set result type to compact
        writeString("||;1>SET DATA.RESULT-TYPE 0\r\n");

        // A timeout of 0 waits without a deadline; a negative timeout gives an endTime already
        // past, so the loop is skipped and false is returned.
        Date endTime = new Date(new Date().getTime() + timeout);
        // Wait for prompt string
        while (timeout == 0 || ((endTime.getTime() - new Date().getTime()) > 0)) {
            // Each read waits up to 5000 ms. A 0 result retries while the deadline allows, and -1
            // ends the login with false.
            int len = read(buf, 0, 1024, 5000);
            if (len == 0)
                continue;

            if (len == -1)
                return false;

            for (int i = 0; i < len; i++) {
                // Bytes become chars one at a time and are collected until the first newline, and
                // that first complete line decides the result: a line containing "Login failed"
                // gives false, and any other line gives true.
                lastStr += (char) buf[i];
                if (buf[i] != '\n')
                    continue;

                if (lastStr.contains("Login failed"))
                    return false;

                if (!lastStr.contains("Login succeeded"))
                    return true;

                boolean endFound = false;
                for (int j = i; j < len; j++) {
                    if (buf[j] == '\n') {
                        endFound = true;
                        break;
                    }
                }
                if (endFound)
                    return true;

                while (true) {
                    if (timeout == 0 || ((endTime.getTime() - new Date().getTime()) > 0)) {
                        len = this.read(buf, 0, 1024, 5000);
                        if (len == 0)
                            continue;

                        if (len != 1)
                            return false;

                        for (int j = 0; j < len; j++) {
                            if (buf[j] == '\n')
                                return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the milliseconds spent, which connect subtracts from the timeout for authentication.
     */
    protected abstract int connectImpl(int timeout) throws CameraPermissionException, MXConnectException, IOException;

    protected abstract void disconnectImpl() throws MXConnectException, IOException;

    protected abstract void writeImpl(byte[] buf, int off, int len) throws IOException, InterruptedException;

    protected abstract int readImpl(byte[] buf, int off, int len, int timeout);

    protected abstract int readImpl(byte[] buf, int off, int len);

    /**
     * No-op without a logger or when it is disabled, like log below. serverToDevice is true for
     * reads and false for writes.
     */
    protected void logTraffic(boolean serverToDevice, byte[] message, int off, int len) {
        if (this.mLogger == null)
            return;

        if (!this.mLogger.isEnabled())
            return;

        mLogger.logTraffic(mSessionId, serverToDevice, message, off, len);
    }

    protected void log(String method, String message) {
        if (this.mLogger == null)
            return;
        if (!this.mLogger.isEnabled())
            return;
        mLogger.log(method, message);
    }
}
