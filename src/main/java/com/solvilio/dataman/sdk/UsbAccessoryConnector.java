/*
 * Talks to a USB accessory through the file descriptor that UsbManager opens for it, wrapping it
 * in one input stream and one output stream. Reads block on the input stream and writes go
 * straight to the output stream. Disconnecting flushes the output stream and closes both streams
 * and the descriptor.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class UsbAccessoryConnector extends SystemConnectorBase {

    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;
    private ParcelFileDescriptor mFileDescriptor;
    private UsbAccessory mAccessory;
    private UsbManager mUsbManager;


    UsbAccessoryConnector(Context context, UsbAccessory accessory) {

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mAccessory = accessory;
    }

    @Override
    protected int connectImpl(int timeout) throws IOException {
        long startTime = System.currentTimeMillis();
        // openAccessory returns null when the accessory cannot be opened; this is reported as an
        // IOException, so connect fails and calls disconnectImpl.
        mFileDescriptor = mUsbManager.openAccessory(mAccessory);
        if (mFileDescriptor == null) {
            this.log("UsbAccessoryConnector.connect", "Failed to open accessory");
            throw new IOException("Failed to open Accessory");
        }

        FileDescriptor fileDescriptor = mFileDescriptor.getFileDescriptor();
        mInputStream = new FileInputStream(fileDescriptor);
        mOutputStream = new FileOutputStream(fileDescriptor);

        try {
            // The 1000 ms pause is counted in the returned time, so with a 3000 ms timeout
            // authentication gets about 2000 ms; an interrupt only shortens the pause.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }

        return (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    protected void disconnectImpl() throws IOException {
        try {
            // The null checks cover a connectImpl that failed before the streams existed. A flush
            // error is ignored, but a close error is thrown.
            if (mOutputStream != null)
                mOutputStream.flush();
        } catch (IOException ignored) {
        }

        if (mOutputStream != null)
            mOutputStream.close();
        if (mInputStream != null)
            mInputStream.close();
        if (mFileDescriptor != null)
            mFileDescriptor.close();
    }

    @Override
    protected int readImpl(byte[] buf, int off, int len) {
        return this.read(buf, off, len, 0);
    }

    @Override
    protected void writeImpl(byte[] buf, int off, int len) throws IOException {
        mOutputStream.write(buf, off, len);
    }

    @Override
    protected int readImpl(byte[] buf, int off, int len, int timeout) {
        int res;

        try {
            // The timeout is not used: the call blocks until data arrives, and end of stream or an
            // IOException gives -1.
            res = mInputStream.read(buf, off, len);
        } catch (IOException e) {
            res = -1;
        }

        return res;
    }

}
