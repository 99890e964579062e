/*
 * Wraps a DataManSystem connection as a barcode reader: text commands go out through
 * dms.sendCommand, and the asynchronous responses come back as callbacks on small typed listener
 * interfaces. Subclasses supply connectImpl, availability tracking and the DataManSystem, which
 * they must install through initDMS before calling anything else, since almost every method uses
 * dms. Connecting stores a one-shot completion listener, which either onConnected (after it reads
 * the device type) or onConnectionError consumes. Scan output flows from the current
 * ResultCollector into onComplexResultArrived, is parsed into ReadResults and is posted through
 * the Handler to the ReaderDeviceListener.
 */
package com.solvilio.mobile.barcode.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponse;
import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.ResultCollector;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ReaderDevice
        implements DataManSystem.OnConnectedListener, DataManSystem.OnDisconnectedListener, DataManSystem.OnConnectionErrorListener, ResultCollector.ResultCollectorListener {

    public interface ReaderDeviceListener {
        void onConnectionStateChanged(ReaderDevice readerDevice);

        void onAvailabilityChanged(ReaderDevice readerDevice);

        void onReadResultReceived(ReaderDevice readerDevice, ReadResults readResults);
    }

    public interface OnConnectionCompletedListener {
        void onConnectionCompleted(ReaderDevice readerDevice, Throwable throwable);
    }

    public interface OnDeviceBatteryLevelListener {
        void onDeviceBatteryLevelReceived(ReaderDevice readerDevice, int batteryLevel, Throwable throwable);
    }

    public interface OnLightsListener {
        void onLightsOnCompleted(ReaderDevice readerDevice, Boolean lightsOn, Throwable throwable);
    }

    public interface OnResetConfigListener {
        void onResetConfigCompleted(ReaderDevice readerDevice, Throwable throwable);
    }

    public interface OnSymbologyListener {
        void onSymbologyEnabled(ReaderDevice readerDevice, Symbology symbology, Boolean enabled, Throwable throwable);
    }

    public enum Availability {
        UNKNOWN,
        AVAILABLE,
        UNAVAILABLE
    }

    /**
     * Each constant pairs a display name, which getName and toString return, with the DMCC setting
     * key that the symbology GET and SET commands are built from.
     */
    public enum Symbology {
        UNKNOWN("Unknown", ""),
        DATAMATRIX("Data Matrix", "SYMBOL.DATAMATRIX"),
        QR("QR", "SYMBOL.QR"),
        C128("Code 128", "SYMBOL.C128"),
        UPC_EAN("UPC/EAN", "SYMBOL.UPC-EAN"),
        C11("Code 11", "SYMBOL.C11"),
        C39("Code 39", "SYMBOL.C39"),
        C93("Code 93", "SYMBOL.C93"),
        I2O5("Interleaved 2 of 5", "SYMBOL.I2O5"),
        CODABAR("Codabar", "SYMBOL.CODABAR"),
        EAN_UCC("EAN-UCC", "SYMBOL.EAN-UCC"),
        PHARMACODE("Pharmacode", "SYMBOL.PHARMACODE"),
        MAXICODE("MaxiCode", "SYMBOL.MAXICODE"),
        PDF417("PDF417", "SYMBOL.PDF417"),
        MICROPDF417("Micro PDF417", "SYMBOL.MICROPDF417"),
        DATABAR("Databar", "SYMBOL.DATABAR"),
        PLANET("PLANET", "SYMBOL.PLANET"),
        POSTNET("POSTNET", "SYMBOL.POSTNET"),
        FOUR_STATE_JAP("Japan Post", "SYMBOL.4STATE-JAP"),
        FOUR_STATE_AUS("Australia Post", "SYMBOL.4STATE-AUS"),
        FOUR_STATE_UPU("UPU", "SYMBOL.4STATE-UPU"),
        FOUR_STATE_IMB("IMB", "SYMBOL.4STATE-IMB"),
        VERICODE("VERICODE", "SYMBOL.VERICODE"),
        RPC("RPC", "SYMBOL.RPC"),
        MSI("MSI", "SYMBOL.MSI"),
        AZTECCODE("AztecCode", "SYMBOL.AZTECCODE"),
        DOTCODE("DotCode", "SYMBOL.DOTCODE"),
        C25("C25", "SYMBOL.C25"),
        C39_CONVERT_TO_C32("C39 to C32", "SYMBOL.C39-CONVERT-TO-C32"),
        OCR("OCR", "SYMBOL.OCR"),
        FOUR_STATE_RMC("RMC", "SYMBOL.4STATE-RMC");

        private String dmcc;
        private String name;

        Symbology(String displayName, String dmccName) {
            name = displayName;
            dmcc = dmccName;
        }

        public String getDMCC() {
            return dmcc;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Used when a subclass does not override getLightCommand; it toggles every internal light
     * together through the single LIGHT.INTERNAL-ENABLE setting.
     */
    private static class DefaultLightCommand implements LightCommand {
        public DefaultLightCommand() {
        }

        public String get() {
            return "GET LIGHT.INTERNAL-ENABLE";
        }

        /**
         * Only the exact payload "ON" counts as lit; a null payload, "OFF" or any other text gives
         * false.
         */
        public boolean isOn(DmccResponse dmccResponse) {
            return "ON".equals(dmccResponse.getPayLoad());
        }

        // Setting individual lights is not supported by the default command set
        public String set(boolean[] lightStates) {
            return null;
        }

        public String setAll(boolean on) {
            StringBuilder sb = new StringBuilder();
            sb.append("SET LIGHT.INTERNAL-ENABLE ");
            sb.append(on ? "ON" : "OFF");
            return sb.toString();
        }
    }

    /**
     * Builds the DMCC strings for light queries and changes and reads light state from a response,
     * so a subclass can swap in a device-specific command set through getLightCommand.
     */
    protected interface LightCommand {
        String get();

        boolean isOn(DmccResponse dmccResponse);

        String set(boolean[] lightStates);

        String setAll(boolean on);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the device, so
     * read results are delivered on that thread.
     */
    private Handler handler = new Handler();
    private OnConnectionCompletedListener connectionCompletedListener;
    protected String deviceType;
    protected DataManSystem dms;
    /**
     * A single worker thread is handed to every ResultCollector this device creates, so collectors
     * built later reuse the same thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    protected ReaderDeviceListener readerDeviceListener;
    /**
     * Replaced each time the result types change; at most one collector is wired to this device at
     * a time.
     */
    private ResultCollector resultCollector;

    ReaderDevice() {
    }

    /**
     * Edits the set returned by dms and pushes it back. Enabling a type already present does
     * nothing, but disabling always rebuilds the collector, even if the type was absent. Example:
     * types {READ_XML} with IMAGE enabled becomes {READ_XML, IMAGE}, and a new collector is built
     * for both.
     */
    private void enableResultType(ResultType resultType, boolean enable) {
        EnumSet<ResultType> resultTypes = this.dms.getResultTypes();
        if (enable) {
            if (!resultTypes.contains(resultType)) {
                resultTypes.add(resultType);
                setDMSResultTypes(resultTypes);
            }
        } else {
            resultTypes.remove(resultType);
            setDMSResultTypes(resultTypes);
        }
    }

    public static ReaderDevice getMXDevice(Context context) {
        return new MXReaderDevice(context);
    }

    public static ReaderDevice getPhoneCameraDevice(Context context, int cameraMode, int previewOptions) {
        return new PhoneCameraReaderDevice(context, cameraMode, previewOptions);
    }

    /**
     * The old collector is released before the new one is made, so no two collectors feed this
     * listener at once. The device gets the new types first, then a collector is built over the
     * same set.
     */
    private void setDMSResultTypes(EnumSet<ResultType> enumSet) {
        ResultCollector previousCollector = this.resultCollector;
        if (previousCollector != null) {
            previousCollector.release();
        }
        this.dms.setResultTypes(enumSet);
        this.resultCollector = new ResultCollector(this.dms, enumSet, this.executor);
        this.resultCollector.setResultCollectorListener(this);
    }

    /**
     * Sent without a response listener, so the outcome is never reported.
     */
    public void beep() {
        this.dms.sendCommand("BEEP 1 1");
    }

    protected abstract void connectImpl();

    /**
     * The state is compared before and after connectImpl so that a change made during that call is
     * reported right away. Completion that happens later arrives through onConnected or
     * onConnectionError, which use the stored listener.
     */
    public void connect(OnConnectionCompletedListener onConnectionCompletedListener) {
        this.connectionCompletedListener = onConnectionCompletedListener;
        ConnectionState connectionState = getConnectionState();
        connectImpl();
        if (getConnectionState() != connectionState) {
            ReaderDeviceListener listener = this.readerDeviceListener;
            if (listener != null) {
                listener.onConnectionStateChanged(this);
            }
        }
    }

    /**
     * Reports a state change to the listener only if dms.disconnect changed the state during the
     * call; a later change arrives through onDisconnected.
     */
    public void disconnect() {
        ConnectionState connectionState = getConnectionState();
        this.dms.disconnect();
        if (getConnectionState() != connectionState) {
            ReaderDeviceListener listener = this.readerDeviceListener;
            if (listener != null) {
                listener.onConnectionStateChanged(this);
            }
        }
    }

    public void enableImage(boolean enable) {
        enableResultType(ResultType.IMAGE, enable);
    }

    public void enableImageGraphics(boolean enable) {
        enableResultType(ResultType.IMAGE_GRAPHICS, enable);
    }

    public abstract Availability getAvailability();

    public ConnectionState getConnectionState() {
        return this.dms.getConnectionState();
    }

    public DataManSystem getDataManSystem() {
        return this.dms;
    }

    /**
     * The payload is parsed as a decimal integer. A null or non-numeric payload gives 0, so
     * callers should check the Throwable to tell a real 0 from a failure. Example: payload "73"
     * gives 73, and payload "n/a" gives 0 along with whatever error the response holds.
     */
    public void getDeviceBatteryLevel(final OnDeviceBatteryLevelListener onDeviceBatteryLevelListener) {
        this.dms.sendCommand("GET BATTERY.CHARGE", new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onDeviceBatteryLevelListener != null) {
                    int batteryLevel = 0;
                    try {
                        if (dmccResponse.getPayLoad() != null) {
                            batteryLevel = Integer.valueOf(dmccResponse.getPayLoad()).intValue();
                        }
                    } catch (Exception unused) {
                    }
                    onDeviceBatteryLevelListener.onDeviceBatteryLevelReceived(ReaderDevice.this, batteryLevel, dmccResponse.getError());
                }
            }
        });
    }

    /**
     * Creates a fresh command object on each call; subclasses override this to change the strings
     * used by isLightsOn and setLightsOn.
     */
    protected LightCommand getLightCommand() {
        return new DefaultLightCommand();
    }

    /**
     * Registers this device for connect, disconnect and error events and starts with only READ_XML
     * results, which also creates the first ResultCollector. It must run before any method that
     * touches dms.
     */
    protected void initDMS(DataManSystem dataManSystem) {
        dataManSystem.setOnConnectedListener(this);
        dataManSystem.setOnDisconnectedListener(this);
        dataManSystem.setOnConnectionErrorListener(this);
        this.dms = dataManSystem;
        setDMSResultTypes(EnumSet.of(ResultType.READ_XML));
    }

    /**
     * The same LightCommand instance builds the query and reads its reply. When the response has
     * an error, lightsOn is passed as null rather than false.
     */
    public void isLightsOn(final OnLightsListener onLightsListener) {
        final WeakReference weakReference = new WeakReference(this);
        final LightCommand lightCommand = getLightCommand();
        DataManSystem.OnResponseReceivedListener responseListener = new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onLightsListener != null) {
                    Boolean lightsOn = dmccResponse.getError() == null ? Boolean.valueOf(lightCommand.isOn(dmccResponse)) : null;
                    onLightsListener.onLightsOnCompleted((ReaderDevice) weakReference.get(), lightsOn, dmccResponse.getError());
                }
            }
        };
        this.dms.sendCommand(lightCommand.get(), responseListener);
    }

    /**
     * For example, QR sends "GET SYMBOL.QR". An "ON" payload reports true, and any other payload,
     * null included, reports false. The response error is passed along unchanged.
     */
    public void isSymbologyEnabled(final Symbology symbology, final OnSymbologyListener onSymbologyListener) {
        final WeakReference weakReference = new WeakReference(this);
        StringBuilder sb = new StringBuilder();
        sb.append("GET ");
        sb.append(symbology.getDMCC());
        this.dms.sendCommand(sb.toString(), new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onSymbologyListener != null) {
                    onSymbologyListener.onSymbologyEnabled((ReaderDevice) weakReference.get(), symbology, Boolean.valueOf("ON".equals(dmccResponse.getPayLoad())), dmccResponse.getError());
                }
            }
        });
    }

    /**
     * A parse failure still delivers an empty ReadResults rather than dropping the event. The
     * field is checked before posting so nothing is queued when no listener is set.
     */
    public void onComplexResultArrived(ComplexResult complexResult) {
        ReadResults readResults;
        try {
            readResults = ReadResults.parse(complexResult);
        } catch (Exception unused) {
            readResults = new ReadResults();
        }
        if (this.readerDeviceListener != null) {
            final ReadResults finalReadResults = readResults;
            this.handler.post(new Runnable() {
                public void run() {
                    // The listener field is read again when the runnable runs; if it was cleared
                    // between post and run, the result is not delivered.
                    ReaderDeviceListener listener = ReaderDevice.this.readerDeviceListener;
                    if (listener != null) {
                        listener.onReadResultReceived(ReaderDevice.this, finalReadResults);
                    }
                }
            });
        }
    }

    /**
     * Completion is not reported until the GET DEVICE.TYPE reply arrives, so deviceType is already
     * filled when the callbacks run. The completion listener is cleared after its single call, and
     * the state listener is told on every such reply.
     */
    public void onConnected(DataManSystem dataManSystem) {
        final WeakReference weakReference = new WeakReference(this);
        DataManSystem.OnResponseReceivedListener responseListener = new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                ReaderDevice.this.deviceType = dmccResponse.getPayLoad();
                if (ReaderDevice.this.connectionCompletedListener != null) {
                    ReaderDevice.this.connectionCompletedListener.onConnectionCompleted((ReaderDevice) weakReference.get(), null);
                    ReaderDevice.this.connectionCompletedListener = null;
                }
                if (ReaderDevice.this.readerDeviceListener != null) {
                    ReaderDevice.this.readerDeviceListener.onConnectionStateChanged((ReaderDevice) weakReference.get());
                }
            }
        };
        dataManSystem.sendCommand("GET DEVICE.TYPE", responseListener);
    }

    /**
     * Hands the exception to the pending completion listener and clears it, so a later onConnected
     * cannot report completion a second time for the same connect call.
     */
    public void onConnectionError(DataManSystem dataManSystem, Exception exc) {
        OnConnectionCompletedListener onConnectionCompletedListener = this.connectionCompletedListener;
        if (onConnectionCompletedListener != null) {
            onConnectionCompletedListener.onConnectionCompleted(this, exc);
            this.connectionCompletedListener = null;
        }
        ReaderDeviceListener listener = this.readerDeviceListener;
        if (listener != null) {
            listener.onConnectionStateChanged(this);
        }
    }

    public void onDisconnected(DataManSystem dataManSystem) {
        ReaderDeviceListener listener = this.readerDeviceListener;
        if (listener != null) {
            listener.onConnectionStateChanged(this);
        }
    }

    /**
     * Simple results that the collector drops produce no callback.
     */
    public void onSimpleResultDropped(SimpleResult simpleResult) {
    }

    /**
     * Sends CONFIG.DEFAULT and forwards only the response error, which is null when the command
     * succeeded.
     */
    public void resetConfig(final OnResetConfigListener onResetConfigListener) {
        final WeakReference weakReference = new WeakReference(this);
        this.dms.sendCommand("CONFIG.DEFAULT", new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onResetConfigListener != null) {
                    onResetConfigListener.onResetConfigCompleted((ReaderDevice) weakReference.get(), dmccResponse.getError());
                }
            }
        });
    }

    /**
     * Passes the preview container straight to the DataManSystem; this class keeps no reference to
     * it.
     */
    public void setCameraPreviewContainer(ViewGroup viewGroup) {
        this.dms.setCameraPreviewContainer(viewGroup);
    }

    /**
     * The lights are set through setAll, so every light changes together. The reported lightsOn is
     * the requested value, not a value read back from the device.
     */
    public void setLightsOn(final boolean on, final OnLightsListener onLightsListener) {
        final WeakReference weakReference = new WeakReference(this);
        this.dms.sendCommand(getLightCommand().setAll(on), new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onLightsListener != null) {
                    onLightsListener.onLightsOnCompleted((ReaderDevice) weakReference.get(), Boolean.valueOf(on), dmccResponse.getError());
                }
            }
        });
    }

    /**
     * Read by the connection callbacks and by the posted result runnable, so clearing it stops
     * later notifications, including results already posted.
     */
    public void setReaderDeviceListener(ReaderDeviceListener readerDeviceListener) {
        this.readerDeviceListener = readerDeviceListener;
    }

    /**
     * For example, C128 with enable false sends "SET SYMBOL.C128 OFF". The callback reports the
     * requested value, and whether it took effect is shown only by the error argument.
     */
    public void setSymbologyEnabled(final Symbology symbology, final boolean enable, final OnSymbologyListener onSymbologyListener) {
        StringBuilder sb = new StringBuilder();
        sb.append("SET ");
        sb.append(symbology.getDMCC());
        sb.append(enable ? " ON" : " OFF");
        final WeakReference weakReference = new WeakReference(this);
        this.dms.sendCommand(sb.toString(), new DataManSystem.OnResponseReceivedListener() {
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse) {
                if (onSymbologyListener != null) {
                    onSymbologyListener.onSymbologyEnabled((ReaderDevice) weakReference.get(), symbology, Boolean.valueOf(enable), dmccResponse.getError());
                }
            }
        });
    }

    public abstract boolean startAvailabilityListening();

    /**
     * Starts a read by turning the trigger on. Results arrive through the collector, not through a
     * response to this command.
     */
    public void startScanning() {
        this.dms.sendCommand("TRIGGER ON");
    }

    public abstract void stopAvailabilityListening();

    /**
     * Turns the trigger off, ending a read started with startScanning.
     */
    public void stopScanning() {
        this.dms.sendCommand("TRIGGER OFF");
    }

    /**
     * Same as the three-argument factory, but also names the view that will hold the camera
     * preview.
     */
    public static ReaderDevice getPhoneCameraDevice(Context context, int cameraMode, int previewOptions, ViewGroup previewContainer) {
        return new PhoneCameraReaderDevice(context, cameraMode, previewOptions, previewContainer);
    }

    public static ReaderDevice getPhoneCameraDevice(Context context, int cameraMode, int previewOptions, ViewGroup previewContainer, String registrationKey) {
        return new PhoneCameraReaderDevice(context, cameraMode, previewOptions, previewContainer, registrationKey);
    }

    /**
     * Overload that also forwards a registration key and a device identifier to the camera reader.
     */
    public static ReaderDevice getPhoneCameraDevice(Context context, int cameraMode, int previewOptions, ViewGroup previewContainer, String registrationKey, String deviceId) {
        return new PhoneCameraReaderDevice(context, cameraMode, previewOptions, previewContainer, registrationKey, deviceId);
    }
}
