/*
 * Encodes a map of service names to port numbers as the payload of record type 0x2b (43 in
 * fromStream). setServices writes each entry as makeString of the name followed by makeU16 of the
 * port. getServices reads entries back with readVarInt, readString and readU16 until the payload
 * runs out.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents the CogNamer Configuration record intended to hold service
 * information on behalf of the Data Matrix Reader.
 */
public class ServicesRecord extends CogNamerRecord {

    /**
     * Instantiates an empty ServicesRecord object.
     */
    public ServicesRecord() {
        super.mType = 0x2b;
    }

    /**
     * Instantiates a ServicesRecord object with the
     * provided services.
     * @param services The services to associate with this ServicesRecord object.
     */
    public ServicesRecord(Map<String, Long> services) {
        this();
        setServices(services);
    }

    /**
     * Returns the services associated with this ServicesRecord object.
     * @return the services associated with this ServicesRecord object.
     */
    public Map<String, Long> getServices() {
        // A new HashMap is built on each call, so the entry order of the payload is not kept.
        Map<String, Long> services = new HashMap<>();

        InputStream in = new ByteArrayInputStream(super.mData);

        try {
            while (in.available() > 0) {

                int len = (int) readVarInt(in);
                // A zero length ends parsing, so any bytes after it are ignored.
                if (len == 0) {
                    break;
                }
                String s = readString(in, len);
                long port = readU16(in);
                // A repeated name keeps the port of its last occurrence.
                services.put(s, port);
            }
        } catch (Exception ex) {
            // Any read failure, such as a truncated entry, discards everything parsed so far.
            return null;
        }
        return services;
    }

    /**
     * Specifies the services to associate with this ServicesRecord object.
     * @param services The services to be associated with this object.
     */
    public void setServices(Map<String, Long> services) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Entries are written in the map's iteration order; an empty map gives an empty payload.
        for (Map.Entry<String, Long> entry : services.entrySet()) {
            byte[] b1 = makeString(entry.getKey());
            byte[] b2 = makeU16(entry.getValue());
            try {
                out.write(b1);
                out.write(b2);
            } catch (Exception ignored) {
            }
        }
        super.mData = out.toByteArray();
    }
}
