package com.solvilio.dataman.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.DmccParser.DmccParserState;
import com.solvilio.dataman.sdk.exceptions.DataManException;
import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.InvalidParameterException;
import com.solvilio.dataman.sdk.exceptions.OperationCanceledException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;
import com.solvilio.dataman.sdk.exceptions.UnknownErrorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Main SDK class used for communication with the device.
 */
public class DataManSystem
{
    /**
     * Called when binary data transfer progresses.
     */
    public interface OnBinaryDataTransferProgressListener {

        /**
         * Called when binary data transfer progresses
         */
        void onBinaryDataTransferProgress(DataManSystem sender, TransferDirection direction, int totalSize, int dataTransferred);
    }

    /**
     * Called when SDK is connected to the device.
     */
    public interface OnConnectedListener {

        /**
         * Called when SDK is connected to the device.
         */
        void onConnected(DataManSystem sender);
    }

    /**
     * Called when SDK is disconnected from the device.
     */
    public interface OnDisconnectedListener {

        /**
         * Called when SDK is disconnected from the device.
         */
        void onDisconnected(DataManSystem sender);
    }

    /**
     * Called when error occurs during connection to the device.
     */
    public interface OnConnectionErrorListener {

        /**
         * Called when error occurs during connection to the device.
         */
        void onConnectionError(DataManSystem sender, Exception exception);
    }

    /**
     * Called when image arrives from the device.
     */
    public interface OnImageArrivedListener {

        /**
         * Called when image arrives from the device.
         */
        void onImageArrived(DataManSystem sender, int responseId, Bitmap image);
    }

    /**
     * Called when extended graphics arrive from the device.
     */
    public interface OnImageGraphicsArrivedListener {

        /**
         * Called when extended graphics arrive from the device.
         */
        void onImageGraphicsArrived(DataManSystem sender, int responseId, String extendedGraphics);
    }

    /**
     * Called when off protocol byte received from the device.
     */
    public interface OnOffProtocolByteReceivedListener {
        /**
         * Called when off protocol byte received from the device.
         */
        void onOffProtocolByteReceived(DataManSystem sender, byte value);
    }

    /**
     * Called when response for the request to read command is received.
     */
    public interface OnReadStringArrivedListener {

        /**
         * Called when response for the request to read command is received.
         */
        void onReadStringArrived(DataManSystem sender, int responseId, String data);
    }

    /**
     * Called when xml result arrives from the device.
     */
    public interface OnXmlResultArrivedListener {

        /**
         * Called when xml result arrives from the device.
         */
        void onXmlResultArrived(DataManSystem sender, int responseId, String xmlResult);
    }

    /**
     * Called when xml statistics arrives from the device.
     */
    public interface OnXmlStatisticsArrivedListener {

        /**
         * Called when xml statistics arrives from the device.
         */
        void onXmlStatisticsArrived(DataManSystem sender, String xmlStatistics);
    }

    /**
     * Called when system connection with the device is established.
     */
    public interface OnSystemWentOnlineListener {

        /**
         * Called when system connection with the device is established.
         */
        void onSystemWentOnline(DataManSystem sender);
    }

    /**
     * Called when system is disconnected from the device.
     */
    public interface OnSystemWentOfflineListener {

        /**
         * Called when system is disconnected from the device.
         */
        void onSystemWentOffline(DataManSystem sender);
    }

    /**
     * Called when status event is received.
     */
    public interface OnStatusEventArrivedListener {

        /**
         * Called when status event is received.
         */
        void onStatusEventArrived(DataManSystem sender, String xmlStatistics);
    }

    /**
     * Called when code data quality is received.
     */
    public interface OnCodeQualityDataArrivedListener {
        /**
         * Called when code data quality is received.
         */
        void onCodeQualityDataArrived(DataManSystem sender, String data);
    }

    /**
     * Called when training result is received.
     */
    public interface OnTrainingResultArrivedListener {
        /**
         * Called when training result is received.
         */
        void onTrainingResultArrived(DataManSystem sender, String data);
    }
    /**
     * Called when a heartbeat response is missed.
     */
    public interface OnHeartbeatResponseMissedListener {
        /**
         * Called when a heartbeat response is missed.
         */
        void onHeartbeatResponseMissed(DataManSystem sender);
    }

    /**
     * Called when a live image arrives.
     */
    public interface OnLiveImageArrivedListener {
        /**
         * Called when a live image arrives; the image is null if it could not be retrieved.
         */
        void onLiveImageArrived(DataManSystem sender, Bitmap data);
    }

    /**
     * Callback to be called when specific solvilio command response has been received.
     */
    public interface OnResponseReceivedListener {

        /**
         * Callback to be called when specific solvilio command response has been received.
         */
        void onResponseReceived(DataManSystem sender, DmccResponse response);
    }

    /**
     * Callback to be called when batch of commands has be completed.
     */
    public interface OnBatchCommandsCompletedListener {

        /**
         * Callback to be called when batch of commands has be completed.
         */
        void onBatchCommandsCompleted(DataManSystem sender);
    }

    private class WriterTask implements Runnable {

        private CommandInfo mCommandInfo;

        private WriterTask(CommandInfo commandInfo) {
            mCommandInfo = commandInfo;
        }

        /**
         * Frames the command as "||0:<id>;1[;extra]><command>\r\n" and writes it, then writes any
         * binary payload. Errors are returned, not thrown, so run() can fail the command. Example:
         * id 7 with no extra header gives "||0:7;1>GET DEVICE.TYPE\r\n".
         */
        private Exception writeCommand() {
            Exception error = null;

            try {
                String header;

                // A null or empty extra header adds nothing, so the ";" separator appears only
                // when there is data.
                if (mExtraHeaderData != null && !mExtraHeaderData.isEmpty()) {
                    header = ";" + mExtraHeaderData;
                } else {
                    header = "";
                }

                String fullCommand = String.format("||0:%s;1%s>%s\r\n", mCommandInfo.getId(),header, mCommandInfo.getCommand());

                log("WriterTask.writeCommand",
                        String.format("Sending command [#%d] to wire: ", mCommandInfo.getId()) + fullCommand.replace("\r\n", ""));

                // Encoded with the current charset, so non-ASCII command text is changed or
                // replaced under the default US-ASCII.
                byte[] commandBytes = fullCommand.getBytes(mCharset);

                if (!mConnector.write(commandBytes, 0, commandBytes.length)) {
                    throw new IOException("Command write has failed");
                }

                if (mCommandInfo.getBinaryData() != null) {
                    // A chunk size of -1 (set for camera connectors) sends the payload in one
                    // write. Otherwise it goes in writeChunkSize pieces; e.g. 10000 bytes at 4096
                    // become writes of 4096, 4096 and 1808.
                    if (writeChunkSize != -1) {
                        byte[] chunk = new byte[writeChunkSize];

                        ByteArrayInputStream stream = new ByteArrayInputStream(mCommandInfo.getBinaryData());

                        int result;

                        do {
                            result = stream.read(chunk);

                            if (result <= 0) {
                                break;
                            }

                            // The result of the chunk writes is not checked, unlike the
                            // single-write path.
                            mConnector.write(chunk, 0, result);
                        }
                        while (result > 0);

                        stream.close();
                    } else {
                        if (!mConnector.write(mCommandInfo.getBinaryData(), 0, mCommandInfo.getBinaryData().length)) {
                            throw new IOException("Command binary data write has failed");
                        }
                    }
                }
            } catch (Exception e) {
                error = e;
            }

            return error;
        }

        /**
         * Registers the command as pending before the write, so a quick reply can match it, and
         * removes it again if the write fails.
         */
        @Override
        public void run() {
            mPendingCommands.put(mCommandInfo.getId(), mCommandInfo);
            Exception error = writeCommand();

            if (error != null) {
                log("WriterTask.run",
                        String.format("Command \"%s\" [#%d] could not be sent.", mCommandInfo.getCommand(), mCommandInfo.getId()));

                // A write failure completes the command with the error and removes it from the
                // pending map.
                mPendingCommands.remove(mCommandInfo.getId());
                mCommandInfo.setError(error);
            } else {
                try {
                    // The CommandInfo is scheduled as its own timeout task after its timeout. A
                    // shut-down executor rejects this during cleanup, and that is only logged.
                    mTimeoutExecutor.schedule(mCommandInfo, mCommandInfo.getTimeout(), TimeUnit.MILLISECONDS);
                } catch (Exception ex) {
                    log("WriterTask.run", "DMS is currently cleaning up");
                }

            }
        }

    }

    /**
     * Reader loop, one per connection, run on mReaderExecutor. It feeds every chunk to the parser
     * on this thread, so parser state is never touched concurrently from here.
     */
    private class ReaderTask implements Runnable {

        /**
         * Not volatile; forceStop is called from processIncomingMessage, which runs on this same
         * reader thread.
         */
        private boolean running = true;

        void forceStop(){
            running = false;
        }

        @Override
        public void run() {
            log("ReaderThread.run", "Starting main loop...");

            int read;
            byte[] readBuffer = new byte[32767];

            while (running) {
                read = mConnector.read(readBuffer, 0, 32767);
                // -1 means the stream failed; the session is torn down through disconnect(), which
                // returns early if a disconnect is already in progress.
                if (read == -1) {
                    log("ReaderThread.run", "Stream closed with an error.");
                    running = false;

                    disconnect();
                    break;
                } else if (read == 0) {
                    log("ReaderThread.run", "0 bytes read");
                    continue;
                }

                // Any incoming data counts as proof of life, so the pending heartbeat is pushed
                // back by a full interval.
                cancelHeartbeat();
                if(mHeartbeatEnabled) {
                    startHeartbeat();
                }


                // Copied so the parser works on exactly the bytes read, not on stale buffer
                // contents.
                byte[] data = Arrays.copyOf(readBuffer, read);
                parseReadBuffer(data);
            }

            log("ReaderThread.run", "Finished.");
        }
    }

    /**
     * Reports the phone's battery percentage to the device. It is scheduled only for MX
     * connections.
     */
    private class BatteryReporterTask implements Runnable {
        @Override
        public void run() {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the sticky battery intent at once without registering
            // anything.
            Intent intent = context.registerReceiver(null, ifilter);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Example: level 45 on scale 50 gives 0.9, sent as 90. A missing scale of -1 would
            // give a negative or meaningless value.
            float batteryPct = level / (float) scale;
            int percent = (int) (batteryPct * 100);
            DataManSystem.this.sendCommand("SET MOBILE-DEVICE.BATTERY-STATE "+percent);
            DataManSystem.this.log(getClass().getSimpleName(), "Reporting Battery Percent: " + percent);
        }
    }

    /**
     * Sends one probe command with the heartbeat interval as its timeout. A failed or timed-out
     * reply raises the missed event.
     */
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            sendCommand("GET DEVICE.TYPE",  null , mHeartbeatInterval, false, new DataManSystem.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(DataManSystem sender, DmccResponse response) {
                    if(response.getStatus() != DmccResponseStatusCode.NO_ERROR)
                    {
                        mEventDispatcher.raiseHeartbeatResponseMissedEvent(sender);
                        // Probing again only if nothing has been sent or received for longer than
                        // an interval. Otherwise reader activity has already rescheduled it.
                        if(mHeartbeatEnabled && ((new Date().getTime()) - mConnector.getLastOperationTime().getTime() > mHeartbeatInterval)){
                            startHeartbeat();
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the connector off the calling thread. Cleanup and the disconnected event happen only
     * when the connector reports a successful disconnect; otherwise only the state is set.
     */
    private class DisconnectThread extends Thread {
        private final DataManSystem mDataManSystem;

        public DisconnectThread(DataManSystem dataManSystem) {
            super("DMSDisconnectThread");
            mDataManSystem = dataManSystem;
        }

        @Override
        public void run() {
            if (mConnector.disconnect()) {
                cleanupConnection();
                mConnectionState = ConnectionState.Disconnected;
                mEventDispatcher.raiseDisconnectedEvent(mDataManSystem);
            } else {
                mConnectionState = ConnectionState.Disconnected;
            }
        }
    }

    private static final String ACCESSORY_SESSION_CLOSE_COMMAND = "SESSION.CLOSE";
    private static final int BATTERY_REPORTER_INTERVAL = 30000;

    private final String defaultUserName = "admin";
    private final String defaultPassword = "";

    private SystemConnector mConnector;
    private EventDispatcher mEventDispatcher;
    private EnumSet<ResultType> mResultTypes;
    private boolean mExpectReadStringAsResponse;
    private String mExtraHeaderData;
    private Handler mHandler;
    private DmccParser mParser;
    private volatile ConnectionState mConnectionState = ConnectionState.Disconnected;
    private int mTimeout;
    private int mHeartbeatInterval;
    private boolean mHeartbeatEnabled;
    private boolean mLiveImageEnabled;
    private boolean mBatteryReporterEnabled;
    private ScheduledFuture<?> mBatteryReporterFuture;
    private ReaderTask mReaderTask;
    private ExecutorService mReaderExecutor;
    private ExecutorService mWriterExecutor;
    private ScheduledExecutorService mTimeoutExecutor;
    private ScheduledExecutorService mHeartbeatExecutor;
    private ScheduledFuture<?> mHeartbeatFuture;


    /**
     * Static, so command ids are unique across all instances in the process.
     */
    private static AtomicInteger internalCommandId = new AtomicInteger(0);

    @SuppressLint("UseSparseArrays")
    private Map<Integer, CommandInfo> mPendingCommands = Collections.synchronizedMap(new HashMap<Integer, CommandInfo>());

    private Charset mCharset = Charset.forName("US-ASCII");
    private boolean mFlushBufferEnabled = true;
    private Context context;
    private int mDisconnectCommandId = -1;

    private int writeChunkSize = 4096;

    private List<String> batchDmccCommands = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Creates new instance of DataManSystem class for communication over Ethernet connection. Uses default port to be
     * used for communication with a device.
     *
     * @param address Address of the device.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address) {
        return new DataManSystem(new EthernetConnector(address));
    }

    /**
     * Creates new instance of DataManSystem class for communication over Ethernet connection. Uses default port to be
     * used for communication with a device.
     *
     * @param address Address of the device.
     * @param handler Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, Handler handler) {
        return new DataManSystem(new EthernetConnector(address), handler);
    }

    /**
     * Creates new instance of DataManSystem class for communication over Ethernet connection.
     *
     * @param address Address of the device.
     * @param port    Port to be used for communication with the device.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port) {
        return new DataManSystem(new EthernetConnector(address, port));
    }

    /**
     * Creates new instance of DataManSystem class for communication over Ethernet connection.
     *
     * @param address Address of the device.
     * @param port    Port to be used for communication with the device.
     * @param handler Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port, Handler handler) {
        return new DataManSystem(new EthernetConnector(address, port), handler);
    }

    /**
     * Creates new instance of DataManSystem class for communication over Bluetooth connection.
     *
     * @param device Bluetooth device to communicate with.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverBlutooth(BluetoothDevice device) {
        return new DataManSystem(new BluetoothConnector(device));
    }

    /**
     * Creates new instance of DataManSystem class for communication over Bluetooth connection.
     *
     * @param device  Bluetooth device to communicate with.
     * @param handler Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverBlutooth(BluetoothDevice device, Handler handler) {
        return new DataManSystem(new BluetoothConnector(device), handler);
    }

    /**
     * Creates new instance of DataManSystem class for communication over USB connection.
     *
     * @param context Application context.
     * @param device  USB device to communicate with.
     * @return Instance of configured DataManSystem class.
     */
    @Deprecated
    public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice device) {
        return new DataManSystem(new UsbConnector(context, device));
    }

    /**
     * Creates new instance of DataManSystem class for communication over USB connection.
     *
     * @param context   Application context.
     * @param device    USB device to communicate with.
     * @param handler   Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    @Deprecated
    public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice device, Handler handler) {
        return new DataManSystem(new UsbConnector(context, device), handler);
    }

    /**
     * Creates new instance of DataManSystem class for communication over accessory USB connection.
     *
     * @param context   Application context.
     * @param accessory USB accessory device to communicate with.
     * @return Instance of configured DataManSystem class.
     */
    @Deprecated
    public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory accessory) {
        return new DataManSystem(new UsbAccessoryConnector(context, accessory));
    }

    /**
     * Creates new instance of DataManSystem class for communication over accessory USB connection.
     *
     * @param context   Application context.
     * @param accessory USB accessory device to communicate with.
     * @param handler   Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    @Deprecated
    public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory accessory, Handler handler) {
        return new DataManSystem(new UsbAccessoryConnector(context, accessory), handler);
    }

    /**
     * Creates new instance of DataManSystem class for communication with MX devices.
     *
     * @param context Application context.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemForMXDevice(Context context) {
        return DataManSystem.createDataManSystemForMXDevice(context, null);
    }

    /**
     * Creates new instance of DataManSystem class for communication with MX devices.
     *
     * @param context Application context.
     * @param handler Handle to a thread used to handle DMS events.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemForMXDevice(Context context, Handler handler) {
        DataManSystem dms = new DataManSystem(new MXConnectServiceConnector(context, false), handler);
        dms.context = context.getApplicationContext();
        dms.mBatteryReporterEnabled = true;
        return dms;
    }

    /**
     * Creates new instance of DataManSystem class for communication over Camera connection.
     *
     * @param context    Application context.
     * @param cameraId   Camera device id.
     * @param resolution Camera resolution.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraId, int resolution) {

        CameraConnector connector = new CameraConnector(context, cameraId, resolution);
        DataManSystem dms = new DataManSystem(connector);
        // Camera connectors take the binary payload in a single write.
        dms.writeChunkSize = -1;
        return dms;
    }

    /**
     * Creates new instance of DataManSystem class for communication over Camera connection.
     *
     * @param context    Application context.
     * @param cameraId   Camera device id.
     * @param resolution Camera resolution.
     * @param container  Container for the camera preview.
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraId, int resolution, ViewGroup container) {
        CameraConnector connector = new CameraConnector(context, cameraId, resolution);
        connector.setCameraContainer(container);

        DataManSystem dms = new DataManSystem(connector);
        dms.writeChunkSize = -1;
        return dms;
    }

    /**
     * Creates new instance of DataManSystem class for communication over Camera connection.
     *
     * @param context          Application context.
     * @param cameraId         Camera device id.
     * @param resolution       Camera resolution.
     * @param container        Container for the camera preview.
     * @param registrationKey  APP Registration Key
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraId, int resolution, ViewGroup container, String registrationKey) {
        CameraConnector connector = new CameraConnector(context, cameraId, resolution);
        connector.setCameraContainer(container);
        if (registrationKey != null)
            connector.setRegistrationKey(registrationKey);

        DataManSystem dms = new DataManSystem(connector);
        dms.writeChunkSize = -1;
        return dms;
    }

    /**
     * Creates new instance of DataManSystem class for communication over Camera connection.
     *
     * @param context            Application context.
     * @param cameraId           Camera device id.
     * @param resolution         Camera resolution.
     * @param container          Container for the camera preview.
     * @param registrationKey    APP Registration Key
     * @param registrationString APP Registration custom data
     * @return Instance of configured DataManSystem class.
     */
    public static DataManSystem createDataManSystemOverCamera(Context context, int cameraId, int resolution, ViewGroup container, String registrationKey, String registrationString) {
        CameraConnector connector = new CameraConnector(context, cameraId, resolution);
        connector.setCameraContainer(container);
        connector.setRegistrationCustomData(registrationString);
        if (registrationKey != null)
            connector.setRegistrationKey(registrationKey);

        DataManSystem dms = new DataManSystem(connector);
        dms.writeChunkSize = -1;
        return dms;
    }


    public void setCameraPreviewContainer(ViewGroup container) {
        if (mConnector instanceof CameraConnector) {
            ((CameraConnector) mConnector).setCameraContainer(container);
        } else {
            throw new UnsupportedOperationException("Method is only supported for Phone Camera");
        }
    }

    private DataManSystem(SystemConnector connector) {
        this(connector, null);
    }

    private DataManSystem(SystemConnector connector, Handler handler) {
        mConnector = connector;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        mHandler = handler;

        mEventDispatcher = new EventDispatcher(mHandler);
        mTimeout = 5000;
        mHeartbeatInterval = 2000;

    }

    /**
     * Gets character encoding that will be used for commands. Default is <b>US-ASCII</b>.
     *
     * @return Character encoding that will be used for incoming messages from device.
     */
    public Charset getCharset() {
        return mCharset;
    }

    /**
     * Sets character encoding that will be used for commands. Default is <b>US-ASCII</b>.
     *
     * @param charset Character encoding to be used for outgoing messages to device.
     */
    public void setCharset(Charset charset) {
        mCharset = charset;
    }

    /**
     * Gets flag indicating that {@link DmccResponseStatusCode#READ_STRING READ_STRING}
     * messages carry their data as binary payload.
     *
     * @return true if the parser should read the data of {@link DmccResponseStatusCode#READ_STRING READ_STRING}
     * messages as binary payload; otherwise false
     */
    public boolean getExpectReadStringAsResponse() {
        return mExpectReadStringAsResponse;
    }

    /**
     * Sets flag indicating that {@link DmccResponseStatusCode#READ_STRING READ_STRING}
     * messages carry their data as binary payload.
     * When set to <b>false</b> the message payload is passed to
     * {@link OnReadStringArrivedListener#onReadStringArrived(DataManSystem, int, String) onReadStringArrived}.
     * When set to <b>true</b> the binary data following the message is read and passed on instead.
     *
     * @param value <b>true</b> if the parser should read the data of {@link DmccResponseStatusCode#READ_STRING READ_STRING}
     *              messages as binary payload; otherwise <b>false</b>
     */
    public void setExpectReadStringAsResponse(boolean value) {
        mExpectReadStringAsResponse = value;
    }

    /**
     * Gets string which is used as alternative ID of messages sent over Ethernet
     * or other transports with DMCC messaging.
     *
     * @return String which is used as alternative ID of messages sent over Ethernet
     * or other transports with DMCC messaging.
     */
    public String getExtraHeaderData() {
        return mExtraHeaderData;
    }

    /**
     * Sets string which is used as alternative ID of messages sent over Ethernet
     * or other transports with DMCC messaging.
     * This extra header data is orthogonal to existing header data
     * and is completely ignored by reader itself. However, response will include
     * extra header data from the command and thus can be used in feedback loops to
     * identify command as well as the DMCC information. Note that error reporting
     * and determination is independent from extra header data.
     *
     * @param value String which is used as alternative ID of messages sent over Ethernet
     *              or other transports with DMCC messaging.
     */
    public void setExtraHeaderData(String value) {
        mExtraHeaderData = value;
    }

    /**
     * Gets result types to be sent from the device.
     *
     * @return Combination of flags describing type of results to be sent from the device.
     */
    public EnumSet<ResultType> getResultTypes() {
        return mResultTypes;
    }

    /**
     * Sets result types to be sent from the device.
     *
     * @param value Combination of flags describing type of results to be sent from the device.
     */
    public void setResultTypes(EnumSet<ResultType> value) {
        // Sent to the device only while connected; otherwise it is stored and applied during the
        // next connect.
        if (mConnectionState == ConnectionState.Connected) {
            sendCommand("SET DATA.RESULT-TYPE " + getResultTypesValue(value), null);
        }

        mResultTypes = value;
    }

    /**
     * Gets number of milliseconds default timeout for sending commands in. Default is 5000 milliseconds.
     *
     * @return Number of milliseconds timeout for sending commands in.
     */
    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Sets number of milliseconds default timeout for sending commands in. Can be overwritten by {@link #sendCommand(String, byte[], int, boolean, OnResponseReceivedListener)}.
     *
     * @param value Number of milliseconds timeout for sending commands in.
     */
    public void setTimeout(int value) {
        mTimeout = value;
    }

    /**
     * Gets connection state of the current instance.
     *
     * @return Current connection state.
     */
    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * Gets connection state of the current instance.
     *
     * @return Current connection state.
     */
    @Deprecated
    public ConnectionState getState() {
        return mConnectionState;
    }

    public boolean isFlushBufferEnabled() {
        return mFlushBufferEnabled;
    }

    public void setFlushBufferEnabled(boolean flushBufferEnabled) {
        mFlushBufferEnabled = flushBufferEnabled;
    }

    /**
     * Gets value indicating if system is currently connected to the device.
     *
     * @return true if connected; otherwise false
     */
    public boolean isConnected() {
        return mConnectionState == ConnectionState.Connected;
    }

    public void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener listener) {
        mEventDispatcher.setOnOffProtocolByteReceivedListener(listener);
    }

    public void setOnReadStringArrivedListener(OnReadStringArrivedListener listener) {
        mEventDispatcher.setOnReadStringArrivedListener(listener);
    }

    public void setOnXmlResultArrivedListener(OnXmlResultArrivedListener listener) {
        mEventDispatcher.setOnXmlResultArrivedListener(listener);
    }

    public void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener listener) {
        mEventDispatcher.setOnXmlStatisticsArrivedListener(listener);
    }

    public void setOnImageArrivedListener(OnImageArrivedListener listener) {
        mEventDispatcher.setOnImageArrivedListener(listener);
    }

    public void setOnImageGraphicsArrivedListener(OnImageGraphicsArrivedListener listener) {
        mEventDispatcher.setOnImageGraphicsArrivedListener(listener);
    }

    public void setOnSystemWentOnlineListener(OnSystemWentOnlineListener listener) {
        mEventDispatcher.setOnSystemWentOnlineListener(listener);
    }

    public void setOnSystemWentOfflineListener(OnSystemWentOfflineListener listener) {
        mEventDispatcher.setOnSystemWentOfflineListener(listener);
    }

    public void setOnStatusEventArrivedListener(OnStatusEventArrivedListener listener) {
        mEventDispatcher.setOnStatusEventArrivedListener(listener);
    }

    public void setOnCodeQualityDataArrivedListener(OnCodeQualityDataArrivedListener listener) {
        mEventDispatcher.setOnCodeQualityDataArrivedListener(listener);
    }

    public void setOnHeartbeatResponseMissedListener(OnHeartbeatResponseMissedListener listener) {
        mEventDispatcher.setOnHeartbeatResponseMissedListener(listener);
    }

    public void setOnTrainingResultArrivedListener(OnTrainingResultArrivedListener listener) {
        mEventDispatcher.setOnTrainingResultArrivedListener(listener);
    }

    public void setOnConnectedListener(OnConnectedListener listener) {
        mEventDispatcher.setOnConnectedListener(listener);
    }

    public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
        mEventDispatcher.setOnConnectionErrorListener(listener);
    }

    public void setOnDisconnectedListener(OnDisconnectedListener listener) {
        mEventDispatcher.setOnDisconnectedListener(listener);
    }

    /**
     * Function for setting the listener which will be used to report binary data transfer progress for graphs, results, image, etc.
     *
     * @param listener Listener to receive the progress reports.
     */
    public void setOnBinaryDataTransferProgressListener(OnBinaryDataTransferProgressListener listener) {
        mEventDispatcher.setOnBinaryDataTransferProgressListener(listener);
    }

    /**
     * Sets Log Provider
     *
     * @param logger interface provides Log Message
     */
    public void setLogger(Logger logger) {
        mConnector.setLogger(logger);
    }

    private void setResultTypesInternal(EnumSet<ResultType> value) throws Exception {
        sendCommandInternalSync("SET DATA.RESULT-TYPE " + getResultTypesValue(value), null, 5000, false);
        mResultTypes = value;
    }

    /**
     * Ids run 1..Integer.MAX_VALUE and then start again at 1. They never equal -1, which marks
     * auto-responses, or 0.
     */
    private int getNextCommandId() {
        // wrap around before the counter overflows
        internalCommandId.compareAndSet(Integer.MAX_VALUE, 0);
        return internalCommandId.incrementAndGet();
    }

    /**
     * Connects to the device with default credentials. Must be called once after the instance is created.
     *
     * @return false if the system is not disconnected; otherwise true
     */
    public boolean connect() {
        return connect(defaultUserName, defaultPassword);
    }

    /**
     * Connects to the device with provided credentials. Must be called once after the instance is created.
     *
     * @param userName User name that will be used to connect to the device.
     * @param password Password that will be used to connect to the device.
     * @return false if the system is not disconnected; otherwise true
     */
    public boolean connect(final String userName, final String password) {
        // Locks on the current enum constant. Each state is a different monitor, so this does not
        // exclude a caller who locks while the state has another value.
        synchronized (mConnectionState) {
            if (mConnectionState != ConnectionState.Disconnected) {
                return false;
            }

            mConnectionState = ConnectionState.Connecting;
        }
        // Drops leftovers from an earlier session so stale ids cannot match new replies.
        mPendingCommands.clear();


        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks on the connect thread. A failure goes straight back to Disconnected
                    // with no executors created, so cleanupConnection must not run in this case.
                    mConnector.connect(userName, password, mTimeout);
                } catch (final Exception ex) {
                    mConnectionState = ConnectionState.Disconnected;
                    mEventDispatcher.raiseConnectionErrorEvent(DataManSystem.this, ex);
                    return;
                }

                // Initialize stuff
                mParser = new DmccParser(mConnector.getLogger());

                mWriterExecutor = Executors.newSingleThreadExecutor();
                // Core size 0: the pool creates threads only as timeouts become due.
                mTimeoutExecutor = Executors.newScheduledThreadPool(0);
                mHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor();

                // The reader starts before the setup commands because their synchronous replies
                // arrive through it.
                mReaderExecutor = Executors.newSingleThreadExecutor();
                mReaderTask = new ReaderTask();
                mReaderExecutor.execute(mReaderTask);


                try {
                    // Initialize device
                    try {
                        // DMCC responses and headers are required. Failure of either aborts the
                        // connection, while the later setup commands only log their failure.
                        sendCommandInternalSync("SET COM.DMCC-RESPONSE 1", null, 5000, false);
                    } catch (Exception ex) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-RESPONSE 1 (%s)", ex.getMessage()));
                        throw ex;
                    }

                    try {
                        sendCommandInternalSync("SET COM.DMCC-HEADER 1", null, 5000, false);
                    } catch (Exception ex) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-HEADER 1 (%s)", ex.getMessage()));
                        throw ex;
                    }

                    try {
                        // mResultTypes can still be null here if it was never set. The resulting
                        // exception is only logged.
                        setResultTypesInternal(mResultTypes);
                    } catch (Exception ex) {
                        log("Connect", String.format("Command failed: SetResultTypes (%s)", ex.getMessage()));
                    }

                    try {
                        sendCommandInternalSync("SET COM.DMCC-EVENT 255", null, 5000, false);
                    } catch (Exception ex) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-EVENT 255 (%s)", ex.getMessage()));
                    }

                    // Finalize the startup
                    if (mFlushBufferEnabled) {
                        try {
                            sendCommandInternalSync("COM.BUFFER-START-SEND", null, 5000, false);
                        } catch (Exception ex) {
                            log("Connect", String.format("Action failed: COM.BUFFER-START-SEND (%s)", ex.getMessage()));
                        }

                    }

                    // A disconnect issued during setup wins: the connect returns without the
                    // Connected state or event.
                    if (mConnectionState == ConnectionState.Disconnecting ||
                            mConnectionState == ConnectionState.Disconnected) {
                        if (mConnectionState == ConnectionState.Disconnected) {
                            cleanupConnection();
                        }
                        return;
                    }

                    if (mBatteryReporterEnabled) {
                        // Runs on the heartbeat executor, first after 30 s and then every 30 s. It
                        // is cancelled in disconnect.
                        mBatteryReporterFuture = mHeartbeatExecutor.scheduleAtFixedRate(new BatteryReporterTask(),BATTERY_REPORTER_INTERVAL, BATTERY_REPORTER_INTERVAL, TimeUnit.MILLISECONDS);
                    }
                } catch (Exception ex) {
                    // Disconnect first, then mark Disconnected, then clean up, so pending commands
                    // fail with OperationCanceledException before the error event is raised.
                    mConnectionState = ConnectionState.Disconnecting;
                    mConnector.disconnect();
                    mConnectionState = ConnectionState.Disconnected;
                    cleanupConnection();
                    mEventDispatcher.raiseConnectionErrorEvent(DataManSystem.this, ex);
                    return;
                }

                mConnectionState = ConnectionState.Connected;
                mEventDispatcher.raiseConnectedEvent(DataManSystem.this);
            }
        };

        // Start async connect and init
        ExecutorService runExec = Executors.newSingleThreadExecutor();
        runExec.execute(connectRunnable);

        return true;
    }

    /**
     * Disconnects the session with the device.
     */
    public void disconnect() {
        log("disconnect", "Disconnect called state: " + mConnectionState);
        // Disconnecting also returns early, so repeated calls or the reader's own error path
        // cannot start a second teardown.
        synchronized (mConnectionState) {
            if (mConnectionState == ConnectionState.Disconnected ||
                    mConnectionState == ConnectionState.Disconnecting) {
                return;
            }

            mConnectionState = ConnectionState.Disconnecting;
        }

        log("disconnect", "Disconnecting...");

        if(mBatteryReporterEnabled && mBatteryReporterFuture != null) {
            mBatteryReporterFuture.cancel(false);
        }

        // Dropping queued batch commands makes the chain reach its empty-list branch on the next
        // reply instead of sending more.
        batchDmccCommands.clear();

        // USB links close the session in protocol: SESSION.CLOSE is queued and the connector is
        // closed when its reply arrives on the reader, or when the command fails or times out.
        // Without a running reader, no reply could
        // come, so the direct disconnect is used instead.
        if((mConnector instanceof UsbAccessoryConnector || mConnector instanceof UsbConnector) && mReaderTask != null && mReaderTask.running)
        {
            final int commandId = getNextCommandId();
            CommandInfo commandInfo = new CommandInfo(this, commandId, ACCESSORY_SESSION_CLOSE_COMMAND, null, mTimeout, false, new OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(DataManSystem sender, DmccResponse response) {
                    // Reached when the close command fails or times out.
                    if (mDisconnectCommandId == commandId) {
                        mDisconnectCommandId = -1;
                        new DisconnectThread(DataManSystem.this).start();
                    }
                }
            });

            log("disconnect", "Sending close command");
            mDisconnectCommandId = commandId;
            mWriterExecutor.execute(new WriterTask(commandInfo));
        }
        else{
            new DisconnectThread(this).start();
        }
    }

    /**
     * Stops the writer first so nothing new is written, then fails every pending command with
     * OperationCanceledException so synchronous callers wake up.
     */
    private void cleanupConnection() {
        log("cleanupConnection", "cleanup started");

        if (mWriterExecutor != null) mWriterExecutor.shutdownNow();

        // Iterating a synchronizedMap's view requires holding the map's lock.
        synchronized (mPendingCommands) {
            for (CommandInfo p : mPendingCommands.values()) {
                OperationCanceledException ocEx = new OperationCanceledException(p.getCommand(), 0);
                p.setError(ocEx);
            }

            mPendingCommands.clear();
        }

        // shutdownNow interrupts the reader thread, but a blocked connector read may not respond
        // to that. The reader also leaves its loop once read returns -1.
        if (mReaderExecutor != null) mReaderExecutor.shutdownNow();
        if (mHeartbeatExecutor != null) mHeartbeatExecutor.shutdown();

        if (mTimeoutExecutor != null) mTimeoutExecutor.shutdown();
    }

    /**
     * Dispatches unsolicited messages by status code. Status codes not listed are dropped without
     * notice.
     */
    private void processAutoResponse(DmccResponse response) {
        log("processAutoResponse", String.format("Processing auto-response - CommandID = %d, Status = %d", response.getCommandId(), response.getStatus().getValue()));

        switch (response.getStatus()) {
            case XML_RESULT:
                processIncomingXmlResult(response);
                break;

            case XML_STATISTICS:
                processIncomingXmlStatistics(response);
                break;

            case IMAGE:
                processIncomingImage(response);
                break;

            case IMAGE_GRAPHICS:
                processIncomingImageGraphics(response);
                break;

            case CODE_QUALITY_DATA:
                processIncomingCodeQualityData(response);
                break;

            case READ_STRING:
                processIncomingReadString(response);
                break;

            case STATUS_EVENT:
                processIncomingStatusEvent(response);
                break;

            case TRAINIG_RESULT:
                processIncomingTrainingResult(response);
                break;

            default:
                break;
        }
    }

    private void processCommandResponse(DmccResponse response) {
        // Removing the entry here means a second reply with the same id, or a reply after the
        // timeout has removed it, falls through to the late-response branch.
        CommandInfo command = mPendingCommands.remove(response.getCommandId());
        if (command != null) {
            switch (response.getStatus()) {
                case NO_ERROR:
                    log("processCommandResponse", String.format("Completing command [#%d]", response.getCommandId()));
                    command.setComplete(response);
                    break;

                case INVALID_COMMAND:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    InvalidCommandException icEx = new InvalidCommandException(command.getCommand(), response.getStatus().getValue());
                    command.setError(icEx);

                    break;

                case INVALID_PARAM_OR_MISSING_FEATURE:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    InvalidParameterException ipEx = new InvalidParameterException(command.getCommand(), response.getStatus().getValue());
                    command.setError(ipEx);
                    break;

                case PARAMETER_REJECTED:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    ParameterRejectedException prEx = new ParameterRejectedException(command.getCommand(), response.getStatus().getValue());
                    command.setError(prEx);
                    break;

                case READER_OFFLINE:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    SystemOfflineException soEx = new SystemOfflineException(command.getCommand(), response.getStatus().getValue());
                    command.setError(soEx);
                    break;

                case INCORRECT_CHECKSUM:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    IncorrectChecksumException ceEx = new IncorrectChecksumException(command.getCommand(), response.getStatus().getValue());
                    command.setError(ceEx);
                    break;

                default:
                    log("processCommandResponse", String.format("Completing command [#%d] with error, status=%d.", response.getCommandId(), response.getStatus().getValue()));

                    UnknownErrorException ueEx = new UnknownErrorException(command.getCommand(), response.getStatus().getValue());
                    command.setError(ueEx);
                    break;
            }
        } else {
            // Ignore as we may have failed already..
            log("processCommandResponse", String.format("Response to command [#%d] arrived too late, ignoring response.", response.getCommandId()));
        }
    }

    private void processIncomingImage(DmccResponse response) {
        Bitmap image = getImageFromDmccResponse(response);
        mEventDispatcher.raiseImageArrivedEvent(DataManSystem.this, response.getResponseId(), image);
    }

    private void processIncomingImageGraphics(DmccResponse response) {
        try {
            // Decoding failures are dropped, so the listener never sees a broken payload.
            String extendedGraphics = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseImageGraphicsArrivedEvent(DataManSystem.this, response.getResponseId(), extendedGraphics);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void processIncomingReadString(DmccResponse response) {
        // The flag must match how the parser sized this message. In binary mode the text comes
        // from the payload bytes, otherwise from the header text.
        if (mExpectReadStringAsResponse) {
            try {
                String readString = new String(response.getBinaryData(), mCharset.name());
                mEventDispatcher.raiseReadStringArrivedEvent(DataManSystem.this, response.getResponseId(), readString);
            } catch (Exception e) {
                // do nothing
            }
        } else {
            mEventDispatcher.raiseReadStringArrivedEvent(DataManSystem.this, response.getResponseId(), response.getPayLoad());
        }
    }

    private void processIncomingTrainingResult(DmccResponse response)
    {
        mEventDispatcher.raiseTrainingResultArrivedEvent(DataManSystem.this, response.getPayLoad());
    }

    private void processIncomingCodeQualityData(DmccResponse response) {
        mEventDispatcher.raiseCodeQualityDataArrivedEvent(DataManSystem.this, response.getPayLoad());
    }

    /**
     * Status events carry XML. "online" and "offline" in event/connection/status, in any case,
     * raise the matching events; anything else, or a missing node, goes to the generic status
     * listener. Decode or parse errors are dropped without notice.
     */
    private void processIncomingStatusEvent(DmccResponse response) {
        // Status events carry XML; the connection status is read from it.
        try {
            String xmlString = new String(response.getBinaryData(), mCharset.name());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects DOCTYPE declarations where the parser supports it, so the device XML
                // cannot pull in external entities.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser does not support the feature
            }
            Document doc = factory
                    .newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
            XPath xPath = XPathFactory.newInstance().newXPath();
            String expression = "event/connection/status";
            Node node = (Node) xPath.evaluate(expression, doc, XPathConstants.NODE);
            if (node != null) {
                if ("online".equals(node.getTextContent().toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOnlineEvent(DataManSystem.this);
                } else if ("offline".equals(node.getTextContent().toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOfflineEvent(DataManSystem.this);
                } else {
                    mEventDispatcher.raiseStatusEventArrivedEvent(DataManSystem.this, xmlString);
                }
            } else {
                mEventDispatcher.raiseStatusEventArrivedEvent(DataManSystem.this, xmlString);
            }

        } catch (Exception e) {
            // do nothing
        }
    }

    private void processIncomingXmlResult(DmccResponse response) {
        try {
            String xmlResult = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseXmlResultArrivedEvent(DataManSystem.this, response.getResponseId(), xmlResult);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void processIncomingXmlStatistics(DmccResponse response) {
        try {
            String xmlStatistics = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseXmlStatisticsArrivedEvent(DataManSystem.this, xmlStatistics);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Sums the flag values, assuming each ResultType is a distinct bit. The same type cannot
     * appear twice in an EnumSet, so nothing is counted twice.
     */
    private int getResultTypesValue(EnumSet<ResultType> types) {
        int value = 0;

        for (ResultType type : types) {
            value += type.getValue();
        }

        return value;
    }

    /**
     * Splits one read chunk between the byte-wise header parser and bulk binary storage. A
     * message's binary payload can span several reads, so the BINARY_DATA check comes first in
     * each pass and the parser state carries the remainder into the next call. Example: with 1000
     * payload bytes expected, 300 stored and a 900-byte chunk, 700 bytes are stored, the message
     * is dispatched and the last 200 bytes go through the byte parser.
     */
    private void parseReadBuffer(byte[] readBuffer) {
        int offset = 0;
        int dataLeft;

        while (true) {
            if (mParser.getState() == DmccParserState.BINARY_DATA) {
                // Bytes still missing from the current payload: the total size announced in the
                // header minus what is already stored.
                dataLeft = mParser.getTotalBinaryDataSize() - mParser.getLastDmccMessage().getBinaryData().size();

                int bytesLeft = readBuffer.length - offset;

                log("ParserTask.run", "Processing binary data chunk. Data left: " + dataLeft);

                // If the chunk ends before the payload does, the whole remainder is stored and
                // offset reaches the end, so the loop exits and waits for the next read.
                if (bytesLeft < dataLeft) {
                    log("ParserTask.run", "We have less bytes than we need, storing " + bytesLeft + " bytes.");

                    mParser.storeBinaryDataBytes(readBuffer, offset, bytesLeft);

                    offset += bytesLeft;
                } else {
                    log("ParserTask.run", "We have more bytes than we need, storing " + dataLeft + " bytes.");

                    // Only the missing bytes are taken, so any bytes after the payload are parsed
                    // as the start of the next message.
                    mParser.storeBinaryDataBytes(readBuffer, offset, dataLeft);

                    offset += dataLeft;

                    // Report last progress with the same size and transferred sizes
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(
                            this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());

                    processIncomingMessage(mParser.getLastDmccMessage());

                    // The parser is reset only after dispatch, because processIncomingMessage
                    // reads the parser's last message.
                    mParser.reset();
                }
            }

            // This check sits after the binary block and before parseByte, so a payload that ends
            // exactly at the end of the chunk does not index past the array.
            if (offset >= readBuffer.length) {
                break;
            }

            mParser.parseByte(readBuffer[offset]);

            if (mParser.getState() == DmccParserState.ERROR) {
                mEventDispatcher.raiseOffProtocolByteReceivedEvent(this, readBuffer[offset]);
            }

            // The footer has been seen and the header is complete. This is where it is decided
            // whether a binary payload follows. The size comes from the text payload, and
            // Integer.parseInt throws on a non-numeric payload; that exception leaves the reader
            // loop.
            if (mParser.getState() == DmccParserState.FOOTER_LF) {
                // Cleared first, so message types that are not listed below expect no binary data.
                mParser.setTotalBinaryDataSize(0);
                switch (mParser.getLastDmccMessage().getResponseStatusCode()) {
                    // Command responses only have binary payload if the command expects it
                    case NO_ERROR:
                        // A normal command reply has binary data only if its sender asked for it.
                        // The sender is found by command id among pending commands, so a
                        // reply to an unknown id is treated as text only.
                        CommandInfo commandInfo = mPendingCommands.get(mParser.getLastDmccMessage().getCommandId());
                        if (commandInfo != null && commandInfo.getExpectBinaryResponse()) {
                            mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                        }
                        break;
                    // Code quality, image, result, statistics and status event messages always have binary payload which
                    // size is specified in the payload of the first message.
                    case IMAGE:
                    case IMAGE_GRAPHICS:
                    case XML_STATISTICS:
                    case XML_RESULT:
                    case CODE_QUALITY_DATA:
                    case STATUS_EVENT:
                        mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                        break;

                    // Read messages only have binary payload if we expect them back
                    case READ_STRING:
                        if (mExpectReadStringAsResponse) {
                            mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                        }
                        break;

                    default:
                        break;
                }

                // The parser's move into BINARY_DATA depends on this expected size; zero keeps it
                // a text-only message.
                mParser.setExpectedBinaryDataSize(mParser.getTotalBinaryDataSize());

                if (mParser.getState() == DmccParserState.BINARY_DATA) {
                    // Report first progress (header only)
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(
                            this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), 0);
                }
            }

            if (mParser.getState() == DmccParserState.BINARY_DATA) {
                // Partial progress is raised only when the chunk offset is a multiple of 4096.
                // That offset is a position in this chunk, not in the payload.
                if (offset % 4096 == 0) {
                    // Report partial progress
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(
                            this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getLastDmccMessage().getBinaryData().size());
                }
            }

            // Text-only messages, and payloads completed inside parseByte, end here. A payload
            // completed by the bulk path above is dispatched there instead.
            if (mParser.getState() == DmccParserState.AT_MESSAGE_END) {
                if (mParser.getTotalBinaryDataSize() > 0) {
                    // Report last progress with the same size and transferred sizes
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(
                            this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());
                }

                processIncomingMessage(mParser.getLastDmccMessage());

                mParser.reset();
            }

            // Binary bytes are not counted here; the bulk path advances offset by itself.
            offset++;
        }
    }

    /**
     * Routes a completed message by command id: unsolicited events, the USB session-close reply,
     * or a reply to a pending command.
     */
    private void processIncomingMessage(DmccMessage rawResponse) {
        // Create DMCC response
        DmccResponse response = new DmccResponse();
        response.setCommandId(rawResponse.getCommandId());
        response.setResponseId(rawResponse.getResponseId());
        response.setStatus(rawResponse.getResponseStatusCode());
        response.setPayLoad(rawResponse.getPayLoad());
        response.setBinaryData(rawResponse.getBinaryData().toByteArray());

        // auto-responses carry command id -1
        if (response.getCommandId() == -1) {
            processAutoResponse(response);
        } else {
            // The reply to SESSION.CLOSE ends the session. The reader loop is stopped before the
            // connector is closed on its own thread, and the id is cleared so a later id match
            // cannot trigger it again.
            if (response.getCommandId() == mDisconnectCommandId) {
                mReaderTask.forceStop();
                mDisconnectCommandId = -1;
                new DisconnectThread(this).start();
            } else {
                processCommandResponse(response);
            }
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4. decodeByteArray returns null for data it cannot
     * decode.
     */
    private Bitmap getImageFromDmccResponse(DmccResponse response) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeByteArray(response.getBinaryData(), 0, response.getBinaryData().length, option);
    }

    /**
     * Asks for one live image, then asks again from the reply callback while live mode stays
     * enabled. This forms a self-rescheduling loop with one request in flight at a time.
     */
    private void getLiveImage(final ImageFormat imageFormat, final ImageSize imageSize, final ImageQuality imageQuality, final OnLiveImageArrivedListener onLiveImageArrivedListener) {
        sendCommand("LIVEIMG.SEND " + imageSize.getValue() + " " + imageFormat.getValue() + " " + imageQuality.getValue(),
                null, mTimeout, true,
                new OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(DataManSystem sender, DmccResponse response) {
                        Bitmap liveImage = null;

                        if (response.getStatus() == DmccResponseStatusCode.NO_ERROR)
                            liveImage = getImageFromDmccResponse(response);

                        if (onLiveImageArrivedListener != null)
                            onLiveImageArrivedListener.onLiveImageArrived(sender, liveImage);

                        // Re-requesting also happens after an error reply, so the loop runs until
                        // disableLiveImage clears the flag.
                        if (mLiveImageEnabled)
                            getLiveImage(imageFormat, imageSize, imageQuality, onLiveImageArrivedListener);
                    }
                });
    }

    /**
     * Enables live on demand image.
     *
     * @param imageFormat           {@link ImageFormat Image Format} to be used.
     * @param size                  {@link ImageSize Image Size} to be used.
     * @param quality               {@link ImageQuality Image Quality} to be used.
     * @param onLiveImageArrivedListener handler for {@link OnLiveImageArrivedListener}
     */
    public void enableLiveImage(final ImageFormat imageFormat,
                                final ImageSize size,
                                final ImageQuality quality,
                                final OnLiveImageArrivedListener onLiveImageArrivedListener) {
        // Set before the mode command, so a quick disableLiveImage ends the loop after at most one
        // more image.
        mLiveImageEnabled = true;
        sendCommand("SET LIVEIMG.MODE 2", new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem sender, DmccResponse response) {
                if (response.getStatus() == DmccResponseStatusCode.NO_ERROR) {
                    getLiveImage(imageFormat, size, quality, onLiveImageArrivedListener);
                } else {
                    if (onLiveImageArrivedListener != null) {
                        onLiveImageArrivedListener.onLiveImageArrived(sender, null);
                    }
                }
            }
        });

    }

    /**
     * Disable Live Image
     */
    public void disableLiveImage() {
        mLiveImageEnabled = false;
        // The mode command is dropped if the system is not connected; the flag is still cleared.
        sendCommand("SET LIVEIMG.MODE 0");
    }

    public boolean isLiveImageEnabled() {
        return mLiveImageEnabled;
    }

    /**
     * Gets flag indicating whether heartbeat is enabled.
     *
     * @return true if heartbeat commands are sent to the device; otherwise false
     */
    public boolean isHeartbeatEnabled() {
        return mHeartbeatEnabled;
    }

    /**
     * Tells DMS to send heartbeat in interval time
     *
     * @param interval interval of time that DMS will send heartbeat to device
     */
    public void enableHeartbeat(final int interval) {
        // Only stored while disconnected. The heartbeat is started after connecting when the
        // reader first receives data.
        mHeartbeatEnabled = true;
        mHeartbeatInterval = interval;
        if (mConnectionState == ConnectionState.Connected) {
            cancelHeartbeat();
            startHeartbeat();
        }
    }

    /**
     * Disable Heartbeat timer.
     *
     * @see #isHeartbeatEnabled()
     */
    public void disableHeartbeat() {
        mHeartbeatEnabled = false;
        cancelHeartbeat();
    }

    private void startHeartbeat() {
        mHeartbeatFuture = mHeartbeatExecutor.schedule(new HeartbeatTask(), mHeartbeatInterval, TimeUnit.MILLISECONDS);
    }


    private void cancelHeartbeat() {
        // Only cancels a heartbeat that has not fired yet. A probe that is already running
        // finishes and may raise its missed event.
        if (mHeartbeatFuture != null && mHeartbeatFuture.getDelay(TimeUnit.MILLISECONDS) > 0)
            mHeartbeatFuture.cancel(false);
    }

    /**
     * Gets the DMS SDK Version.
     *
     * @return the DMS SDK Version.
     */
    public static String getVersion() {
        return "2.1.0 A7 (31)";
    }

    /**
     * Sends the specified raw byte data to the reader (combined with command header, checksum and DMCC delimitter).
     *
     * @param command Command to be sent to reader.
     */
    public void sendCommand(String command) {
        // Like every async send, this silently does nothing unless the state is Connected.
        sendCommandImpl(command, null, mTimeout, false, null);
    }

    /**
     * Sends the specified command to the reader.
     *
     * @param command                    Command to be sent to reader.
     * @param onResponseReceivedListener Callback to call when response has been received.
     */
    public void sendCommand(String command, OnResponseReceivedListener onResponseReceivedListener) {
        sendCommandImpl(command, null, mTimeout, false, onResponseReceivedListener);
    }

    /**
     * Sends the specified raw byte data to the reader and waits for the response.
     *
     * @param command     Command to be sent to reader.
     * @param rawBinary   Binary data to be sent to reader.
     * @param timeout     How long (in milliseconds) to wait for response from reader before giving up.
     * @param waitFrImage Whether the response carries binary data.
     */
    public DmccResponse sendCommandSync(String command, byte[] rawBinary, int timeout, boolean waitFrImage)
            throws DataManException, InterruptedException, TimeoutException, IOException {
        // Any exception other than the four declared kinds becomes a null return instead of being
        // thrown.
        try {
            return sendCommandInternalSync(command, rawBinary, timeout, waitFrImage);
        } catch (DataManException dex) {
            throw dex;
        }
        catch (InterruptedException intex) {
            throw intex;
        }catch (TimeoutException timeex) {
            throw timeex;
        }catch (IOException ioex) {
            throw ioex;
        }catch (Exception e) {
            return null;
        }
    }


    /**
     * Sends the specified raw byte data to the reader (combined with command header, checksum and DMCC delimitter).
     *
     * @param command      Command to be sent to reader.
     * @param rawBinary    Binary data to be sent to reader.
     * @param timeout      How long (in milliseconds) to wait for response from reader before giving up.
     * @param usingImage   Whether the response carries binary data.
     * @param onResponseReceivedListener      Callback to call when response has been received.
     */
    public void sendCommand(String command, byte[] rawBinary, int timeout, boolean usingImage, OnResponseReceivedListener onResponseReceivedListener) {
        sendCommandImpl(command, rawBinary, timeout, usingImage, onResponseReceivedListener);
    }

    /**
     * Sends the specified raw byte data to the reader (combined with command header, checksum and DMCC delimitter).
     *
     * @param command     Command to be sent to reader.
     * @param rawBinary   Binary data to be sent to reader.
     * @param timeout     How long (in milliseconds) to wait for response from reader before giving up.
     * @param waitFrImage Whether the response carries binary data.
     */
    private void sendCommandImpl(String command, byte[] rawBinary, int timeout, boolean waitFrImage, OnResponseReceivedListener onResponseReceivedListener) {
        if (mConnectionState != ConnectionState.Connected) {
            return;
        }

        CommandInfo commandInfo = new CommandInfo(this, getNextCommandId(), command, rawBinary, timeout, waitFrImage, onResponseReceivedListener);

        log("sendCommandImpl", String.format("Queuing command (%d) for execution (%s)", commandInfo.getId(), command));
        mWriterExecutor.execute(new WriterTask(commandInfo));
    }

    private DmccResponse sendCommandInternalSync(String command, byte[] rawBinary, int timeout, boolean waitFrImage) throws Exception {
        // Also allowed while Connecting, because connect() uses this path for its setup commands.
        if (mConnectionState != ConnectionState.Connecting && mConnectionState != ConnectionState.Connected) {
            return null;
        }

        CommandInfo commandInfo = new CommandInfo(this, getNextCommandId(), command, rawBinary, timeout, waitFrImage, null);
        WriterTask writerTask = new WriterTask(commandInfo);

        mWriterExecutor.execute(writerTask);
        // Blocks the caller for up to the timeout. A command error is thrown from here rather than
        // returned.
        DmccResponse response = commandInfo.get(timeout);
        if(response.getError() != null)
            throw response.getError();

        return response;
    }

    /**
     * Sends list of commands asynchronously to the device one by one. <b>onCompleted</b> callback will be called after all commands are processed or timed-out.
     *
     * @param commands List of commands to be sent to the device.
     * @param onCompleted Callback to call when all commands have been processed. .
     */
    @Deprecated
    public void sendBatchCommands(List<String> commands, OnBatchCommandsCompletedListener onCompleted) {
        batchDmccCommands.addAll(commands);
        sendBatchCommandInternal(onCompleted);
    }

    /**
     * Sends the batch one command at a time from the head of the shared list. Each reply, success
     * or error, removes that command and sends the next. A command that never gets a reply stops
     * the chain.
     */
    private void sendBatchCommandInternal(final OnBatchCommandsCompletedListener onCompleted) {
        if(!batchDmccCommands.isEmpty()){
            final String command = batchDmccCommands.get(0);
            sendCommand(command,new OnResponseReceivedListener(){
                @Override
                public void onResponseReceived(DataManSystem sender, DmccResponse response) {
                    log("sendBatchCommandInternal","Batch command sent: " + command);
                    // Removes by value, so a duplicate command string removes its first occurrence
                    // only.
                    batchDmccCommands.remove(command);
                    sendBatchCommandInternal(onCompleted);
                }
            });
        }
        else
        {
            if(onCompleted != null){
                onCompleted.onBatchCommandsCompleted(this);
            }
        }
    }

    /**
     * Writes a message to the connector's logger if one is enabled.
     */
    private void log(String method, String format) {
        Logger customLogger = mConnector != null ? mConnector.getLogger() : null;
        if (customLogger != null && customLogger.isEnabled()) {
            customLogger.log(method, format);
        }
    }

    Logger getLogger() {
        return mConnector != null ? mConnector.getLogger() : null;
    }

    Handler getHandler() {
        return mHandler;
    }

    Map<Integer, CommandInfo> getPendingCommands() {
        return mPendingCommands;
    }
}
