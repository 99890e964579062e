/*
 * Opens a USB CDC serial device through Android's UsbManager and moves bytes over its bulk
 * endpoints. connectImpl finds the data interface's IN and OUT endpoints, opens the device and
 * claims that interface. It then clears a reported halt on either endpoint and sends
 * SET_CONTROL_LINE_STATE to the communication interface, with all steps sharing one timeout.
 * writeImpl and readImpl use the connection and endpoints that connectImpl sets, so they only work
 * after it succeeds. disconnectImpl drops the control line, releases the interface and closes the
 * connection.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

class UsbConnector extends SystemConnectorBase{

    /**
     * GET_STATUS (0) and CLEAR_FEATURE (1) are standard USB request codes. The recipient values, 2
     * for endpoint and 1 for interface, go in the low bits of bmRequestType.
     */
    private static final int REQUEST_GET_STATUS = 0;
    private static final int REQUEST_CLEAR_FEATURE = 1;
    private static final int REQUEST_TYPE_ENDPOINT = 2;
    private static final int REQUEST_TYPE_INTERFACE = 1;
    /**
     * CDC class request; in its wValue, bit 0 is DTR and bit 1 is RTS.
     */
    private static final int REQUEST_SET_CONTROL_LINE_STATE = 0x22;
    /**
     * Endpoint direction bit values: 0 is host-to-device (OUT), and USB_DIR_IN (0x80) is
     * device-to-host (IN).
     */
    private static final int OUTPUT_ENDPOINT_DIRECTION_MASK = 0;
    private static final int INPUT_ENDPOINT_DIRECTION_MASK = UsbConstants.USB_DIR_IN;

    private UsbManager mUsbManager;
    private UsbDevice mDevice;
    private UsbInterface mInterface;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mInputEndpoint;
    private UsbEndpoint mOutputEndpoint;
    /**
     * Position of the communication-class interface in the device's interface list, sent as wIndex
     * of the class request; it stays 0 if no such interface is found.
     */
    private int mCommClassInterfaceIndex;

    /**
     * Scans every interface and keeps the position of the last COMM-class one. For each CDC data
     * interface it stores its OUT and IN endpoints, with later matches overwriting earlier ones.
     * Returns true only when both endpoints are set.
     */
    private boolean findEndpoints() {

        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            if(mDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM){
                mCommClassInterfaceIndex = i;
            }
            if(mDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA){
                mInterface = mDevice.getInterface(i);
                for(int j=0; j<mInterface.getEndpointCount(); j++){

                    switch(mInterface.getEndpoint(j).getDirection()){

                        case OUTPUT_ENDPOINT_DIRECTION_MASK:
                            mOutputEndpoint = mInterface.getEndpoint(j);
                            break;

                        case INPUT_ENDPOINT_DIRECTION_MASK:
                            mInputEndpoint = mInterface.getEndpoint(j);
                            break;
                    }
                }
            }
        }

        return !(mInputEndpoint == null || mOutputEndpoint == null);
    }

    /**
     * Returns what is left of the timeout, e.g. timeout 1000 with 300 ms elapsed gives 700. Before
     * throwing, it sets the state to Disconnected, so the transfer it guards is never started.
     */
    private int remainingTime(int timeout, Date start) throws IOException {
        if (timeout == 0) {
            return 0;
        }
        int remaining = timeout - (int)(new Date().getTime() - start.getTime());
        if (remaining <= 0) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Connection timed out.");
            throw new IOException("Connection timed out.");
        }
        return remaining;
    }

    /**
     * Returns the elapsed milliseconds. Every failure path sets Disconnected first. A null
     * openDevice is reported as SecurityException, not IOException, so callers catching only
     * IOException will not see it.
     */
    @Override
    protected int connectImpl(int timeout) throws IOException {
        byte[] status = new byte[2];
        int response;
        int remaining;
        Date start;
        Date current;

        if (!findEndpoints()) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Endpoints not found.");
            throw new IOException("Endpoints not found.");
        }

        mConnection = mUsbManager.openDevice(mDevice);
        if (mConnection == null) {
            mConnectionState = ConnectionState.Disconnected;
            throw new SecurityException("Permission denied for the device.");
        }
        // Passing true forces the kernel driver to detach from the interface if one is bound.
        if(!mConnection.claimInterface(mInterface, true)){
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Interface could not be claimed.");
            throw new IOException("Interface could not be claimed.");
        }
        start = new Date();
        // A timeout of 0 means no timeout; otherwise each transfer gets what is left of the original timeout.
        current = new Date();
        // With a nonzero timeout the elapsed time is subtracted before each transfer, so all steps
        // share one budget; if it is used up, connect fails with an IOException.
        remaining = remainingTime(timeout, start);
        // GET_STATUS returns two bytes, where bit 0 of the first byte is the endpoint halt flag.
        // CLEAR_FEATURE is sent only when that bit is set; a failed status read skips clearing
        // instead of failing connect.
        if ((mConnection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_STANDARD |
                REQUEST_TYPE_ENDPOINT, REQUEST_GET_STATUS, 0, mOutputEndpoint.getEndpointNumber(), status, 2, remaining) >= 0) && (status[0] & 0x01) == 1 ) {
            current = new Date();
            remaining = remainingTime(timeout, start);
            // Feature selector 0 is ENDPOINT_HALT. wIndex is the bare endpoint number because OUT
            // endpoints have the direction bit clear.
            response = mConnection.controlTransfer(UsbConstants.USB_TYPE_STANDARD | REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0, mOutputEndpoint.getEndpointNumber(), null, 0, remaining);
            if (response < 0) {
                mConnectionState = ConnectionState.Disconnected;
                log("UsbConnector.connect", "Output endpoint settings could not be executed.");
                throw new IOException("Output endpoint settings could not be executed.");
            }
        }
        current = new Date();
        remaining = remainingTime(timeout, start);
        // For the IN endpoint, wIndex must carry USB_DIR_IN, e.g. endpoint 1 becomes 0x81, or the
        // request would address the OUT endpoint of the same number.
        if((mConnection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_STANDARD
                | REQUEST_TYPE_ENDPOINT, REQUEST_GET_STATUS, 0, UsbConstants.USB_DIR_IN | mInputEndpoint.getEndpointNumber(), status, 2, remaining) >= 0) && (status[0] & 0x01) == 1)
        {
            current = new Date();
            remaining = remainingTime(timeout, start);
            response = mConnection.controlTransfer(UsbConstants.USB_TYPE_STANDARD
                    | REQUEST_TYPE_ENDPOINT, REQUEST_CLEAR_FEATURE, 0, UsbConstants.USB_DIR_IN | mInputEndpoint.getEndpointNumber(), null, 0, remaining);
            if (response < 0) {
                mConnectionState = ConnectionState.Disconnected;
                log("UsbConnector.connect", "Input endpoint settings could not be executed.");
                throw new IOException("Input endpoint settings could not be executed.");
            }
        }

        current = new Date();
        remaining = remainingTime(timeout, start);
        // wValue 0x0001 raises DTR on the communication interface.
        response = mConnection.controlTransfer(UsbConstants.USB_TYPE_CLASS | REQUEST_TYPE_INTERFACE, REQUEST_SET_CONTROL_LINE_STATE, 0x0001, mCommClassInterfaceIndex, null, 0, remaining);
        if (response < 0) {
            mConnectionState = ConnectionState.Disconnected;
            log("UsbConnector.connect", "Interface settings could not be executed. result=" + response);
            throw new IOException("Interface settings could not be executed. result=" + response);
        }

        return (int)(new Date().getTime() - start.getTime());
    }

    @Override
    protected void disconnectImpl() {
        // Sends wValue 0 to drop the control lines, using a fixed 5000 ms timeout, and ignores the
        // result. Setting mConnection to null makes a repeated call a no-op.
        synchronized (this){
            if ( mConnection != null)
            {
                mConnection.controlTransfer(UsbConstants.USB_TYPE_CLASS | REQUEST_TYPE_INTERFACE, REQUEST_SET_CONTROL_LINE_STATE, 0, mCommClassInterfaceIndex, null, 0, 5000);
                mConnection.releaseInterface(mInterface);
                mConnection.close();
                mConnection = null;
            }
        }
    }

    /**
     * Only stores the device and manager; no USB I/O happens until connectImpl.
     */
    UsbConnector(Context context, UsbDevice device) {
        this.mDevice = device;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int size) {
        // Timeout 0 makes bulkTransfer wait without limit.
        return readImpl(buffer, offset, size, 0);
    }

    @Override
    protected void writeImpl(byte[] data, int offset, int count) throws IOException {
        // This bulkTransfer overload reads from index 0, so the slice is copied first, e.g. offset
        // 4 and count 10 sends bytes 4 to 13. Only a negative result is treated as failure.
        byte[] sendBytes = Arrays.copyOfRange(data, offset, offset + count);
        if ( mConnection.bulkTransfer(mOutputEndpoint, sendBytes, count, 5000 ) < 0) {
            throw new IOException("USB transfer has failed");
        }
    }

    @Override
    protected int readImpl(byte[] data, int offset, int size, int timeout) {
        // Reads into a temporary array and copies readSize bytes to data starting at offset. A
        // negative readSize (failure or timeout) skips the copy and is returned unchanged, so
        // callers must check it.
        byte[] readBytes = new byte[size];

        int readSize = mConnection.bulkTransfer(mInputEndpoint, readBytes, size, timeout);
        for (int i = 0; i < readSize; i++) {
            data[offset + i] = readBytes[i];
        }

        return readSize;
    }
}
