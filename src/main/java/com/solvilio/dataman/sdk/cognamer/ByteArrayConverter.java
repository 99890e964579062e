package com.solvilio.dataman.sdk.cognamer;

/**
 * Converts between numbers and little-endian byte arrays, least significant byte first.
 */
public class ByteArrayConverter {
    /**
     * Returns the specified unsigned 16-bit value as an array of bytes.
     *
     * @param value The number to convert.
     * @return A byte array with length 2.
     */
    public static byte[] getBytes16(long value){
        if(value < 0) throw new IllegalArgumentException("Argument is negative.");
        if (value>0xFFFF) throw new IllegalArgumentException("Argument is too large.");

        // Example: 0x1234 becomes {0x34, 0x12}.
        return new byte[]{(byte)(value & 0xFF), (byte)((value >>> 8) & 0xFF)};
    }
    /**
     * Returns the specified unsigned 32-bit value as an array of bytes.
     *
     * @param value The number to convert.
     * @return A byte array with length 4.
     */
    public static byte[] getBytes32(long value){
        if(value < 0) throw new IllegalArgumentException("Argument is negative.");
        if (value>0xFFFFFFFFL) throw new IllegalArgumentException("Argument is too large.");

        return new byte[]{(byte)(value & 0xFF) ,
                (byte)((value >>> 8) & 0xFF),
                (byte)((value >>> 16) & 0xFF),
                (byte)((value >>> 24) & 0xFF)};
    }
    /**
     * Returns the specified unsigned 64-bit value as an array of bytes.
     *
     * @param value The number to convert.
     * @return A byte array with length 8.
     */
    public static byte[] getBytes64(long value){
        // No upper check is needed because every non-negative long fits in 8 bytes.
        if(value < 0) throw new IllegalArgumentException("Argument is negative.");

        return new byte[]{(byte)(value & 0xFF) ,
                (byte)((value >>> 8) & 0xFF),
                (byte)((value >>> 16) & 0xFF),
                (byte)((value >>> 24) & 0xFF),
                (byte)((value >>> 32) & 0xFF),
                (byte)((value >>> 40) & 0xFF),
                (byte)((value >>> 48) & 0xFF),
                (byte)((value >>> 56) & 0xFF)};
    }
    /**
     * Returns the specified 64-bit value from a byte array.
     *
     * @param bytes The byte array to process.
     * @return A 64-bit number.
     */
    public static long toInt64(byte[] bytes){
        if(bytes == null) throw new IllegalArgumentException("Argument is null.");
        if(bytes.length < 8) throw new IllegalArgumentException("Array too small.");

        // Bytes are masked with 0xFF so negative Java bytes add as 0..255; if the top byte is 0x80
        // or more the result is negative.
        return ((long) (bytes[7] & 0xFF) << 56) + ((long) (bytes[6] & 0xFF) << 48) + ((long) (bytes[5] & 0xFF) << 40) + ((long) (bytes[4] & 0xFF) << 32) +
                ((long) (bytes[3] & 0xFF) << 24) + ((bytes[2] & 0xFF) << 16) + ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
    }
    /**
     * Returns the 16-bit value stored in an array of bytes in LSB order.
     *
     * @param data The array to process.
     * @return A 16-bit number.
     */
    public static long toUInt16(int[] data){
        if(data == null) throw new IllegalArgumentException("Argument is null");
        if(data.length < 2) throw new IllegalArgumentException("Array too small");

        // Each element is expected to be one byte value 0..255; example {0x34, 0x12} gives 0x1234.
        return (data[1] << 8) + data[0];
    }
    /**
     * Returns the 32-bit value stored in an array of bytes in LSB order.
     *
     * @param data The array to process.
     * @return A 32-bit number.
     */
    public static long toUInt32(int[] data) {
        if(data == null) throw new IllegalArgumentException("Argument is null.");
        if(data.length < 4) throw new IllegalArgumentException("Array too small.");

        // Evaluated as long, so a high byte of 0x80 or more yields the unsigned value, not a
        // negative long.
        return ((long) data[3] << 24) + (data[2] << 16) + (data[1] << 8) + data[0];
    }

}
