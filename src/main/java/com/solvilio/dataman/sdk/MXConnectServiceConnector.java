/*
 * Connects to a separate Android service over Messenger IPC and presents it as a byte-stream
 * connector for SystemConnectorBase. connectImpl starts and binds the service, and
 * onServiceConnected builds both Messengers and registers this client. connectImpl then blocks on
 * connectLock until MessageHandler reports CONNECTED or CONNECTION_FAILED, or the timeout ends.
 * Outgoing bytes go to the service as DATA messages, while incoming DATA messages are appended to
 * readBuffer and wake readers waiting on readLock. terminate is the shared shutdown path: it
 * clears connected, marks readBuffer closed with position -1 and wakes both locks so blocked
 * connect and read calls return.
 */
package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;

class MXConnectServiceConnector extends SystemConnectorBase {

    /**
     * Used by connectImpl when it is passed 0, so a zero timeout means 5000 ms here rather than no
     * limit.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;

    /**
     * Only the initial capacity of readBuffer; ByteArrayOutputStream grows past it when more data
     * arrives before it is read.
     */
    private static final int MAX_BUF_SIZE = 64 * 1024;

    /**
     * Monitor on which connectImpl waits; it is notified by the CONNECTED and CONNECTION_FAILED
     * handlers and by terminate.
     */
    private final Object connectLock = new Object();

    /**
     * Monitor on which readImpl sleeps between buffer checks, notified after each DATA message and
     * by terminate. Buffer state itself is guarded by readBuffer's own monitor, not this one.
     */
    private final Object readLock = new Object();

    private Context context;

    private Messenger mClientMessenger;

    private Messenger mServiceMessenger;

    /**
     * Set when the binding is established and cleared on unbind or service loss; disconnectImpl
     * does nothing while it is false.
     */
    private boolean isBound = false;

    /**
     * Volatile because connectImpl reads it after leaving connectLock while the handler thread
     * writes it.
     */
    private volatile boolean connected = false;

    /**
     * Holds bytes received from the service that have not been read yet, guarded by its own
     * monitor; readBufferPos marks how far they have been consumed.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream(MAX_BUF_SIZE);

    /**
     * Offset of the next unread byte in readBuffer, or -1 once terminate has run; connectImpl
     * resets it to 0.
     */
    private int readBufferPos = 0;

    /**
     * Passed to the service with the disconnect message as EXTRA_FULL_DISCONNECT.
     */
    private boolean fullDisconnect = false;

    MXConnectServiceConnector(Context context, boolean fullDisconnect) {
        this.context = context;
        this.fullDisconnect = fullDisconnect;
    }

    /**
     * Copies up to len unread bytes into buffer and advances readBufferPos; once everything is
     * consumed the stream is reset so it does not keep growing. Example: with 10 bytes buffered,
     * position 4 and len 8, len is cut to 6, the position becomes 10 and the buffer is emptied.
     * With nothing buffered it returns 0. Callers must hold the readBuffer monitor and must not
     * call it with position -1.
     */
    @SuppressWarnings("SuspiciousSystemArraycopy")
    private int feedBuffer(byte[] buffer, int offset, int len) {
        byte[] bytes;

        bytes = readBuffer.toByteArray();
        if (readBufferPos + len > bytes.length)
            len = bytes.length - readBufferPos;
        System.arraycopy(bytes, readBufferPos, buffer, offset, len);
        readBufferPos += len;
        if (readBufferPos >= bytes.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }

        return len;
    }

    private void registerEventReceiver() {
        Bundle bundle;
        // Setting replyTo gives the service the client Messenger, through which it sends the
        // messages handled by MessageHandler. A send failure is only logged, so connectImpl then
        // ends through its timeout.
        Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        msg.replyTo = mClientMessenger;
        bundle = new Bundle();
        bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
        msg.setData(bundle);

        try {
            mServiceMessenger.send(msg);
        } catch (Exception ex) {
            log("registerEventReceiver", "Failed to send message " + ex.getMessage());
        }
    }

    /**
     * Unlike registration and disconnect, this message carries no replyTo or package name.
     * Failures are logged and rethrown for writeImpl to wrap.
     */
    private void sendMessageToServer(int messageId, Bundle data) throws RemoteException {
        Message msg = Message.obtain(null, messageId);
        if (data != null)
            msg.setData(data);

        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            log("sendMessageToServer", "Failed to send message to remote " + e.getMessage());
            throw e;
        }
    }

    /**
     * Position -1 makes every current and later readImpl call return -1 until connectImpl resets
     * it. The notifies release threads blocked in readImpl and connectImpl so they can observe the
     * new state.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");

        connected = false;

        synchronized (this.readBuffer) {
            readBufferPos = -1;
        }
        synchronized (readLock) {
            readLock.notify();
        }

        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    /**
     * Unbind errors are swallowed, so this can be called more than once; isBound is cleared either
     * way.
     */
    private void unbindService() {

        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
            log("unbindService", "Service unbound");
        }
        isBound = false;
    }

    /**
     * Runs the service's replies on the looper of the thread that created it in
     * onServiceConnected. It holds the connector weakly, so it does not keep a dropped connector
     * alive and ignores messages once the connector is collected.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<MXConnectServiceConnector> weakConnector;

        public MessageHandler(MXConnectServiceConnector connector) {
            this.weakConnector = new WeakReference<>(connector);
        }

        @Override
        public void handleMessage(Message msg) {
            MXConnectServiceConnector connector = weakConnector.get();
            if (connector == null)
                return;

            switch (msg.what) {
                case ServiceConstants.MESSAGE_ID_CONNECTED:
                    synchronized (connector.connectLock) {
                        connector.connected = true;
                        connector.connectLock.notify();
                    }
                    break;
                case ServiceConstants.MESSAGE_ID_DISCONNECTED:
                    connector.log("MXConnectServiceConnector.handleMessage", "disconnected");
                    connector.unbindService();
                    connector.terminate();
                    break;
                case ServiceConstants.MESSAGE_ID_DATA:

                    // The bytes are appended under the readBuffer monitor before readers are woken
                    // through readLock, so a woken reader finds them on its next buffer check.
                    byte data[] = msg.getData().getByteArray(ServiceConstants.EXTRA_DATA);
                    synchronized (connector.readBuffer) {
                        try {
                            connector.readBuffer.write(data);
                        } catch (Exception e) {
                            connector.log("MXConnectServiceConnector.handleMessage MESSAGE_ID_DATA", "Error " + e.getMessage());
                        }
                    }
                    if (data != null) {
                        connector.log("MXConnectServiceConnector.handleMessage", "Read data len: " + data.length);
                    }
                    synchronized (connector.readLock) {
                        connector.readLock.notify();
                    }
                    break;

                // Wakes connectImpl with connected false, which makes it throw and unbind.
                case ServiceConstants.MESSAGE_ID_CONNECTION_FAILED:
                    connector.log("MXConnectServiceConnector.handleMessage", "Connection failed");
                    synchronized (connector.connectLock) {
                        connector.connected = false;
                        connector.connectLock.notify();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * onServiceConnected is where both Messengers are created, so registration and every later
     * send depend on it having run. Losing the service nulls the service Messenger and runs
     * terminate.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            isBound = true;

            mServiceMessenger = new Messenger(boundService);
            mClientMessenger = new Messenger(new MessageHandler(MXConnectServiceConnector.this));

            registerEventReceiver();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mServiceMessenger = null;
            isBound = false;
            terminate();
        }
    };

    @Override
    protected int connectImpl(int timeout) throws MXConnectException {
        // Returns the elapsed milliseconds so the base class can give authentication what is left
        // of the caller's timeout.
        long startTime = System.currentTimeMillis();
        log("MXConnectServiceConnector.connectImpl", "timeout=" + timeout);

        if (timeout == 0)
            timeout = DEFAULT_CONNECT_TIMEOUT;

        // Clears bytes and the -1 marker left by an earlier session before the new binding can
        // deliver data.
        synchronized (this.readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }
        ComponentName serviceComponent = new ComponentName("com.solvilio.mxconnect", "com.solvilio.mxconnect.service.MXConnectService");
        Intent intent = new Intent();
        intent.setComponent(serviceComponent);

        try {
            // A null from startService means no matching service was found, which is reported as
            // the app not being installed.
            if (null != context.startService(intent)) {

                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                log("MXConnectServiceConnector.connectImpl", "Service bound");

                // Checking connected under the lock covers a CONNECTED message that arrived before
                // this wait; without the check that notify would be missed and the full timeout
                // would pass.
                synchronized (connectLock) {
                    if (!connected)
                        connectLock.wait(timeout);
                }

                if (!connected) {
                    log("MXConnectServiceConnector.connectImpl", "Connection has failed: The device might be busy or offline.");
                    throw new MXConnectException("The device might be busy or offline.");
                }
            } else {
                throw new MXConnectException("Unable to start service, please check, whether MXConnect app is installed on your device.");
            }

        } catch (InterruptedException ex) {
            log("connectImpl", "Interrupted: " + ex.getMessage());
            throw new MXConnectException("Interrupted while connecting.");
        } catch (MXConnectException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any other failure from starting or binding the service is reported with this same
            // message.
            throw new MXConnectException("Unable to connect to service, please check, whether the latest Solvilio QuickSetup app is installed on your device.");
        } finally {
            // Every failed attempt, including timeouts and interrupts, drops the binding here.
            if (!connected)
                unbindService();
        }

        return (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    protected void disconnectImpl() throws MXConnectException {
        // Does nothing unless a binding exists, so a connect that never bound returns quietly.
        if (isBound) {
            log("MXConnectServiceConnector.disconnectImpl", "");

            Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_DISCONNECT, 0, 0);
            msg.replyTo = mClientMessenger;

            Bundle bundle = new Bundle();
            bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, context.getApplicationContext().getPackageName());
            bundle.putBoolean(ServiceConstants.EXTRA_FULL_DISCONNECT, fullDisconnect);
            msg.setData(bundle);

            try {
                mServiceMessenger.send(msg);
            } catch (Exception e) {
                throw new MXConnectException(e.getMessage());
            } finally {
                // Even when the send fails, the binding is dropped while connected and terminate
                // runs, so blocked reads return -1; the send failure is still thrown as
                // MXConnectException.
                if (connected)
                    unbindService();
                terminate();
            }
        }
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int len) {
        // Delegates to the base read with timeout 0, which comes back through the four-argument
        // readImpl and waits with no limit.
        return this.read(buffer, offset, len, 0);
    }

    @SuppressWarnings("ManualArrayCopy")
    @Override
    protected void writeImpl(byte[] buffer, int offset, int len) throws IOException, InterruptedException {

        byte[] sendData = buffer;
        // A copy is made only when the slice does not cover the whole array.
        if (offset != 0 || len != buffer.length) {
            sendData = Arrays.copyOfRange(buffer, offset, offset + len);
        }

        Bundle bundle = new Bundle();
        bundle.putByteArray(ServiceConstants.EXTRA_DATA, sendData);

        try {
            // Any send failure, including a missing service Messenger, surfaces as IOException,
            // which the base write turns into false.
            sendMessageToServer(ServiceConstants.MESSAGE_ID_DATA, bundle);
        } catch (Exception e) {
            throw new IOException("Failed to send IPC message");
        }

        // Pauses 1 ms after each send; an interrupt during the pause propagates as
        // InterruptedException.
        Thread.sleep(1);
    }

    /**
     * Returns buffered bytes at once when there are any. Otherwise it waits on readLock until DATA
     * or terminate arrives, or for timeout ms; 0 waits with no limit. Returns -1 after disconnect
     * or on interrupt, and 0 when len is 0 or the timeout passes with no data.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, final int len, int timeout) {
        int readLen;

        if (len == 0)
            return 0;

        this.log("MXConnectServiceConnector.readImpl", "timeout=" + timeout);
        // With timeout 0, endTime is never consulted, because the deadline check only applies when
        // timeout is positive.
        long endTime = System.currentTimeMillis() + timeout;

        try {
            while (true) {
                synchronized (readBuffer) {
                    if (readBufferPos == -1)
                        return -1;
                    readLen = this.feedBuffer(buffer, offset, len);
                    if (readLen > 0) {
                        this.log("MXConnectServiceConnector.readImpl", "ReadLen " + readLen);
                        return readLen;
                    }
                    if (timeout > 0 && System.currentTimeMillis() >= endTime)
                        return 0;
                }

                synchronized (readLock) {
                    // Each wait can last the full timeout rather than only the time left. The
                    // deadline is checked again under the buffer lock after waking.
                    readLock.wait(timeout);
                }
            }
        } catch (InterruptedException e) {
            return -1;
        }
    }

    /**
     * Keys and message ids shared with the service; CONNECTION_FAILED evaluates to 1005 and
     * ISCONNECTED to 1004.
     */
    interface ServiceConstants {
        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_DATA = "data";
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";

        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_CONNECTION_FAILED = MESSAGE_ID_CONNECTED + 4;
        int MESSAGE_ID_DATA = 102;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_ISCONNECTED = MESSAGE_ID_CONNECTED + 3;
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
    }

}
