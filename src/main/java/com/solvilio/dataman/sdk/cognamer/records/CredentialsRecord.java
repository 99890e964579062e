/*
 * Keeps a username and password both in plain form and as an encrypted payload. The constructor
 * passes each value through Encrypt.av_encrypt and writes the results with makeString into mData.
 * setData, which fromStream calls after construction, reads two varint-length strings back and
 * runs Encrypt.av_decrypt on each. Because av_encrypt draws a random seed, two records built from
 * the same credentials can hold different payloads.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Represents the CogNamer Configuration record intended to store and manage
 * credentials on behalf of the Data Matrix Reader protocol.
 */
public class CredentialsRecord extends CogNamerRecord {

    private String mUsername;
    private String mPassword;

    /**
     * Instantiates a CredentialsRecord object with default username and
     * password ("admin" and "" respectively).
     */
    public CredentialsRecord() {
        // fromStream uses this constructor and then calls setData, so these defaults remain only
        // where parsing the received payload fails.
        this("admin", "");
    }

    /**
     * Instantiates a CredentialsRecord object with the provided username
     * and password.
     * @param username The username with which this CredentialsRecord object will be instantiated.
     * @param password The password with which this CredentialsRecord object will be instantiated.
     */
    public CredentialsRecord(String username, String password) {
        mType = 0x02;

        mUsername = username;
        mPassword = password;

        // Each result is one seed byte followed by one encrypted byte per UTF-8 byte of the input,
        // or an empty array for an empty string such as the default password.
        byte[] username_bytes = Encrypt.av_encrypt(username);
        byte[] password_bytes = Encrypt.av_encrypt(password);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // The encrypted bytes are turned back into a String as UTF-8 before makeString;
            // setData reads this same two-string layout.
            bos.write(makeString(new String(username_bytes, "UTF-8")));
            bos.write(makeString(new String(password_bytes, "UTF-8")));
            // If a write throws, mData is left as it was while the plain fields already hold the
            // new values.
            mData = bos.toByteArray();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the password associated with this CredentialsRecord object.
     * @return the password associated with this CredentialsRecord object.
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * Returns the username associated with this CredentialsRecord object.
     * @return the username associated with this CredentialsRecord object.
     */
    public String getUserName() {
        return mUsername;
    }

    /**
     * Sets the encrypted data to be associated with this CredentialsRecord
     * object and decrypts the username and password from it.
     * The size and format of the data provided is entirely dependent on the type.
     * <br/>For more information on the typical layout of CredentialsRecord data,
     * refer to {@link #CredentialsRecord}
     * @param data The byte array to be encapsulated by this CredentialsRecord object.
     */
    @Override
    public void setData(byte[] data) {
        // The raw bytes are stored first, so getData returns exactly what was received even if
        // parsing below fails.
        super.setData(data);

        InputStream in = new ByteArrayInputStream(data);

        try {
            // Expected layout: a varint byte count and the encrypted username, then a varint count
            // and the encrypted password. A read error leaves any field not yet reached at its
            // previous value.
            long len = readVarInt(in);
            String username = readString(in, (int) len);
            mUsername = Encrypt.av_decrypt(username);

            len = readVarInt(in);
            String password = readString(in, (int) len);
            mPassword = Encrypt.av_decrypt(password);

        } catch (Exception ignored) {
        }
    }
}
