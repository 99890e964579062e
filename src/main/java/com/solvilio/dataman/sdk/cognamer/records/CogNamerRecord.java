/*
 * Reads and writes type-length-value configuration records. fromStream pulls a varint type and a
 * varint length off an InputStream and reads exactly that many payload bytes. It then picks a
 * concrete subclass by type number and hands it the payload through setData, which subclasses can
 * override to parse it. createPacketBuffer does the reverse, putting varint encodings of mType and
 * the payload length in front of mData. The static LinkedList helpers let subclasses build and
 * consume payloads byte by byte, and every read failure in fromStream yields null rather than an
 * exception.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Contains and manages a CogNamer Configuration record.
 * Subclassed by concrete implementations of available records.
 */
public class CogNamerRecord extends CogNamerNode {

    /**
     * Raw payload bytes; null until a subclass or setData assigns it, and getLength treats null as
     * length zero.
     */
    protected byte[] mData;

    /**
     * Record type number written first by createPacketBuffer; subclass constructors set it, while
     * fromStream assigns it directly only for unrecognised types.
     */
    protected int mType;

    /**
     * Leaves mType at 0 and mData null; subclasses set both.
     */
    protected CogNamerRecord() {
    }

    /**
     * Append helpers, used by NetworkSettings.getAsBytes to build a payload in a list before
     * getBytes flattens it into an array.
     */
    protected static void addByte(LinkedList<Byte> want_list, byte b) {
        want_list.add(b);
    }

    protected static void addBytes(LinkedList<Byte> want_list, byte[] bytes) {
        for (byte aByte : bytes) {
            want_list.add(aByte);
        }
    }

    /**
     * Copies every element without removing any, so the list is unchanged afterwards.
     */
    protected static byte[] getBytes(LinkedList<Byte> want_list) {
        byte[] bytes = new byte[want_list.size()];
        for (int lp = 0; lp < want_list.size(); ++lp) {
            bytes[lp] = want_list.get(lp);
        }
        return bytes;
    }

    /**
     * Unlike the one-argument overload, this consumes: it removes count bytes from the front, so
     * successive calls walk through the list in order, as NetworkSettings.fromBytes does for its
     * three 4-byte addresses.
     */
    protected static byte[] getBytes(LinkedList<Byte> want_list, int count) {
        byte[] bytes = new byte[count];
        for (int lp = 0; lp < count; ++lp) {
            bytes[lp] = want_list.pollFirst();
        }
        return bytes;
    }

    /**
     * Reads exactly length bytes, looping because read may return fewer than asked, and returns
     * null if the stream ends first. The initial buffer capacity is capped at 4096, so a large
     * declared length does not allocate that much before any bytes arrive.
     */
    private static byte[] readRecordData(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Reads a length-prefixed string: the first byte gives the count, that many following bytes
     * are consumed and decoded as US-ASCII, and an empty string comes back if decoding throws.
     */
    protected static String getString(LinkedList<Byte> want_list) {
        int count = want_list.pollFirst();
        byte[] bytes = getBytes(want_list, count);
        String s = "";
        try {
            s = new String(bytes, "US-ASCII");
        } catch (Exception ex) {
            s = "";
        }
        return s;
    }

    /**
     * Factory function that creates a fully populated CogNamerRecord
     * object from the bytes associated with the passed InputStream.
     * <br/>Concrete CogNamerRecord subclasses provide more fine-grained
     * methods for interacting with more specialized types of records.
     * @param in The InputStream that contains a record's bytes.
     * @return a new CogNamerRecord object from provided InputStream bytes.
     */
    public static CogNamerRecord fromStream(InputStream in) {
        long l_type = 0;
        long l_length = 0;
        // Any failure reading the two varint headers, including a stream that ends early, makes
        // the whole result null.
        try {
            l_type = readVarInt(in);
            l_length = readVarInt(in);
        } catch (Exception ex) {
            return null;
        }

        // Rejects lengths that cannot survive the int cast below; a zero length is allowed and
        // gives an empty payload.
        if (l_length < 0 || l_length > Integer.MAX_VALUE) {
            return null;
        }

        int type = (int) l_type;
        int length = (int) l_length;

        byte[] data;

        try {
            data = readRecordData(in, length);
        } catch (Exception ex) {
            return null;
        }

        // null here means the stream ended before the declared number of bytes arrived.
        if (data == null) {
            return null;
        }

        CogNamerRecord rec = null;
        // Type numbers map to subclasses, e.g. 2 to CredentialsRecord and 33 to MacAddressRecord.
        // These match the values each subclass constructor assigns to mType, so createPacketBuffer
        // writes the same type back.
        switch (type) {
            case 0:
                rec = new NoneRecord();
                break;
            case 1:
                rec = new KnownSystemsRecord();
                break;
            case 2:
                rec = new CredentialsRecord();
                break;
            case 32:
                rec = new DeviceTypeRecord();
                break;
            case 33:
                rec = new MacAddressRecord();
                break;
            case 34:
                rec = new HostNameRecord();
                break;
            case 35:
                rec = new IpAddressRecord();
                break;
            case 36:
                rec = new NetworkSettingsRecord();
                break;
            case 37:
                rec = new ModelNumberRecord();
                break;
            case 38:
                rec = new SerialNumberRecord();
                break;
            case 39:
                rec = new FirmwareVersionRecord();
                break;
            case 40:
                rec = new DescriptionRecord();
                break;
            case 41:
                rec = new GroupNameRecord();
                break;
            case 42:
                rec = new OrderingNumberRecord();
                break;
            case 43:
                rec = new ServicesRecord();
                break;
            case 44:
                rec = new LanguageIDRecord();
                break;
            case 45:
                rec = new CommentsRecord();
                break;
            // Unknown types keep their number, so such a record is written back by
            // createPacketBuffer with the type and payload it was read with.
            default:
                rec = new CogNamerRecord();
                rec.mType = type;
        }
        // setData can be overridden, so a subclass such as CredentialsRecord parses the payload
        // here; the subclass constructor has already run, and any defaults it set are overwritten
        // by what setData parses.
        rec.setData(data);
        return rec;
    }

    /**
     * Returns an acceptably formed binary buffer that represents the
     * CogNamer Configuration record encapsulated by this object. 
     * {@code Note:} Subclasses are configured to generate properly formed
     * buffers, however some may generate buffers that require further 
     * modification before they are ready to send to the CogNamer protocol.
     * @return The byte array to be included in a CogNamer Configuration record.
     */
    public byte[] createPacketBuffer() {
        // The layout is varint type, then varint length, then the payload; the length comes from
        // getLength, so it always matches mData.
        byte[] type_bytes = makeVarInt(mType);
        byte[]  len_bytes = makeVarInt(getLength());
        byte[]   buffer   = new byte[type_bytes.length + len_bytes.length + mData.length];

        System.arraycopy(type_bytes, 0, buffer, 0, type_bytes.length);
        System.arraycopy(len_bytes, 0, buffer, type_bytes.length, len_bytes.length);
        System.arraycopy(mData, 0, buffer, type_bytes.length + len_bytes.length, mData.length);

        return buffer;
    }

    /**
     * Returns the byte array that provides the data for the 
     * CogNamer Configuration record type encapsulated in this object.
     * The size and format of the data returned is entirely dependent on
     * the type.
     * <br/>Use {@link #getLength} to determine the length of this byte array, and
     * use {@link #getType} to determine the expected format of the data.
     * @return the data encapsulated by the specific CogNamer Configuration record object.
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * Returns the length of the CogNamer Configuration record data.
     * <br/>For more information on the typical layout of a CogNamer Configuration 
     * record, refer to {@link #CogNamerRecord}
     * @return the size of the CogNamer Configuration record data.
     */
    public int getLength() {
        return (mData != null) ? mData.length : 0;
    }

    /**
     * Returns a variable length unsigned integer that represents the CogNamer
     * Configuration record type.
     * <br/>For more information on the typical layout of a CogNamer Configuration 
     * record, refer to {@link #CogNamerRecord}
     * @return the CogNamer Configuration record type.
     */
    public int getType() {
        return mType;
    }

    /**
     * Sets the data to be associated with this CogNamer Configuration record
     * object.  The size and format of the data provided is entirely dependent on
     * the type.
     * <br/>For more information on the typical layout of a CogNamer Configuration 
     * record, refer to {@link #CogNamerRecord}
     * @param data The byte array to be encapsulated by this CogNamerRecord object.
     */
    public void setData(byte[] data) {
        mData = data;
    }
}
