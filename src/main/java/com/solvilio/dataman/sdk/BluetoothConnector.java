/*
 * Implements the SystemConnectorBase transport hooks over a Bluetooth RFCOMM socket opened to the
 * serial port service UUID. connectImpl must run first: it creates and connects the socket and
 * keeps its input and output streams, which the read and write methods then use. Reads with a
 * positive timeout poll for available bytes before reading, and any read failure comes back as -1.
 */
package com.solvilio.dataman.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

class BluetoothConnector extends SystemConnectorBase {
    private static final UUID UUID_SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;

    public BluetoothConnector(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        long startingTime = System.currentTimeMillis();

        mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(UUID_SERIAL_PORT);

        //OPTIMIZE use timeout
        mBluetoothSocket.connect();

        mInputStream = mBluetoothSocket.getInputStream();
        mOutputStream = mBluetoothSocket.getOutputStream();

        // Returns how long socket creation and connection took, in milliseconds.
        return (int) (System.currentTimeMillis() - startingTime);
    }

    @Override
    protected void disconnectImpl() throws IOException {
        if (mBluetoothSocket != null) {
            mBluetoothSocket.close();
        }
    }

    @Override
    protected int readImpl(byte[] b, int arrayStartIndex, int arrayLength) {
        // A timeout of 0 sends this to the plain blocking read branch below.
        return read(b, arrayStartIndex, arrayLength, 0);
    }

    @Override
    protected void writeImpl(byte[] b, int arrayStartIndex, int arrayLength) throws IOException {
        // Writes are dropped without error until connectImpl has set the output stream.
        if (mOutputStream != null) {
            mOutputStream.write(b, arrayStartIndex, arrayLength);
        }
    }

    @Override
    protected int readImpl(byte[] b, int arrayStartIndex, int arrayLength, int timeout) {
        int readData = -1;

        try {
            if (timeout > 0) {
                int counter = 0;
                int available;

                // Each pass adds 1000 to counter but sleeps only 900 ms, so a timeout of 2500
                // gives three sleeps, about 2.7 s, before giving up.
                while (((available = mInputStream.available()) == 0) && (counter < timeout)) {
                    counter += 1000;
                    Thread.sleep(1000 - 100);
                }

                // If no bytes arrived in time, readData stays -1.
                if (available > 0) {
                    readData = mInputStream.read(b, arrayStartIndex, arrayLength);
                }
            } else {
                // This blocks until data arrives and may return fewer bytes than arrayLength.
                readData = mInputStream.read(b, arrayStartIndex, arrayLength);
            }
        } catch (Exception e) {
            // Any read failure is reported as -1.
        }

        return readData;
    }
}
