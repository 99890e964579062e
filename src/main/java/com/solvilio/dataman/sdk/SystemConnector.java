package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.dataman.sdk.exceptions.MXConnectException;

import java.io.IOException;
import java.util.Date;

/**
 * Common contract for device links: connect with login, then raw byte read and write.
 */
interface SystemConnector {

    void connect(String userName, String password) throws CameraPermissionException, LoginFailedException, MXConnectException, IOException;

    void connect(String userName, String password, int timeOut) throws CameraPermissionException, LoginFailedException, MXConnectException, IOException;

    /**
     * Disconnect from a device
     *
     * @return <code>true</code> if an open connection was closed
     */
    boolean disconnect();

    Date getLastOperationTime();

    Logger getLogger();

    void setLogger(Logger logger);

    ConnectionState getState();

    /**
     * Reads  the requested number of bytes from the connector, as much as are currently available.
     *
     * @param buf      the receive buffer
     * @param off      the offset in the buffer
     * @param len      the maximum number of bytes to read.
     * @return the number of read bytes or -1 in case of errors.
     */
    int read(byte[] buf, int off, int len);

    /**
     * Reads  the requested number of bytes from the connector, as much as are currently available.
     *
     * @param buf      the receive buffer
     * @param off      the offset in the buffer
     * @param len      the maximum number of bytes to read.
     * @param timeout the timeout for waiting.
     * @return the number of read bytes or -1 in case of errors.
     */
    int read(byte[] buf, int off, int len, int timeout);

    /**
     * Writes the provided data to the connected device.
     *
     * @param bytes  the data to write.
     * @param off      the offset of starting to write in the buffer
     * @param len      number of bytes to write
     * @return <code>true</code> in case of success and false if an error occurred.
     */
    boolean write(byte[] bytes, int off, int len);
}
