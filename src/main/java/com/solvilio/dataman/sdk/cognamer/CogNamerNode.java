package com.solvilio.dataman.sdk.cognamer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Abstract class for the low-level functionality of the CogNamer protocol.
 * Provides assistance in converting low-level types to/from binary
 * representations compatible with the CogNamer protocol.
 */
public abstract class CogNamerNode {

    // Sharing a static Charset instance across multiple Threads is safe
    private static Charset mUtf8Charset = Charset.forName("UTF-8");

    /**
     * The length prefix is the UTF-8 encoded byte count of s, which may differ from its UTF-16
     * char count whenever s holds non-ASCII characters.
     */
    protected static byte[] makeString(String s) {
        byte[] cstr = s.getBytes(mUtf8Charset);
        byte[] length = makeVarInt(cstr.length);

        byte[] result = new byte[length.length + cstr.length];
        System.arraycopy(length, 0, result, 0, length.length);
        System.arraycopy(cstr, 0, result, length.length, cstr.length);

        return result;
    }

    protected static byte[] makeU16(long value) {
        return ByteArrayConverter.getBytes16(value);
    }

    protected static byte[] makeU32(long value) {
        return ByteArrayConverter.getBytes32(value);
    }

    protected static byte[] makeU8(byte value) {
        return new byte[] { value };
    }

    /**
     * Encodes value as little-endian 7-bit groups, with bit 7 set on every byte but the last; 300
     * becomes 0xAC 0x02.
     */
    protected static byte[] makeVarInt(int value) {
        // Zero and negative values both encode as a single 0x00 byte.
        if (value < 1) {
            return new byte[1];
        }

        // Calculate the number of bits needed to represent the value
        int bits = 0;
        int qt = value;
        while (qt > 0) {
            qt >>>= 1;
            ++bits;
        }

        // Pre-allocate our byte output array
        byte[] result = new byte[(int) Math.ceil(bits / 7D)];

        // Get each 7 bit chunk
        int index = 0;
        while (value > 127) {
            // Take 7-bits, set the continuation bit and append to array
            result[index] = (byte) (value % 128);
            result[index] += 128;
            value /= 128;
            ++index;
        }

        // Append terminating byte
        result[index] = (byte) value;

        return result;
    }

    /**
     * Reads at most what the stream reports as available, so a short stream yields a truncated
     * string rather than an error.
     */
    protected static String readString(InputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }

        // A string cannot be longer than the data left in the stream
        int size = Math.min(length, Math.max(stream.available(), 0));
        byte[] bytes = new byte[size];
        // An exhausted stream yields an empty string instead of throwing.
        if (stream.read(bytes, 0, size) == -1) {
            return "";
        }

        return new String(bytes, mUtf8Charset);
    }

    /**
     * If either byte is missing the result is 0, which cannot be told apart from a real zero.
     */
    protected static long readU16(InputStream stream) throws IOException {
        long value = 0;

        int[] bytes = {
                stream.read(),
                stream.read()
        };

        if (bytes[0] != -1 && bytes[1] != -1) {
            value = ByteArrayConverter.toUInt16(bytes);
        }

        return value;
    }

    /**
     * Any missing byte makes the result 0; all four bytes are still consumed first.
     */
    protected static long readU32(InputStream stream) throws IOException {
        long value = 0;

        int[] bytes = {
                stream.read(),
                stream.read(),
                stream.read(),
                stream.read()
        };

        if (bytes[0] != -1 && bytes[1] != -1 && bytes[2] != -1 && bytes[3] != -1) {
            value = ByteArrayConverter.toUInt32(bytes);
        }

        return value;
    }

    /**
     * End of stream reads as 0.
     */
    protected static long readU8(InputStream stream) throws IOException {
        long value = 0;

        int read = stream.read();
        if (read != -1) {
            value = read;
        }

        return value;
    }

    /**
     * Inverse of makeVarInt: each byte adds its low 7 bits times 128^exp, and a byte of 127 or
     * less ends the value; 0xAC 0x02 gives 44 + 2*128 = 300.
     */
    protected static long readVarInt(InputStream stream) throws IOException {
        long value = 0;

        long exp = 0;

        while (true) {
            int read = stream.read();
            // A truncated varint returns 0, discarding any groups already accumulated.
            if (read == -1) {
                value = 0;
                break;
            }
            else if (read <= 127) {
                value += read * ((long) Math.pow(128D, exp));
                break;
            }

            value += (read - 128) * (long) Math.pow(128D, exp);
            ++exp;
        }

        return value;
    }

}
