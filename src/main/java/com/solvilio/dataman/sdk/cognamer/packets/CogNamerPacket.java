package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;
import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A CogNamer {@link com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket} object.
 *
 */
public class CogNamerPacket extends CogNamerNode {

    /**
     *  Command code of this packet.
     */
    protected int mCommand;

    /**
     *  Length of the records section as read from the packet.
     */
    protected int mLength;

    /**
     *  Internal array of {@link CogNamerRecord}s contained in this
     *  {@link CogNamerPacket}.
     */
    ArrayList<CogNamerRecord> mRecordsInternal = new ArrayList<>();

    /**
     *  Flags of this packet.
     */
    protected int mFlags = 0;

    /**
     *  Error code of this packet.
     */
    protected int mError = 0;

    /**
     * Creates a packet instance.
     */
    CogNamerPacket() {
    }

    /**
     * Creates an instance of CogNamerPacket (or a subclass) from a byte array
     * @param buffer the byte array to parse
     * @param len the number of bytes to inspect
     * @return CogNamerPacket object if successful, <code>NULL</code> otherwise
     */
    public static CogNamerPacket fromBytes(byte[] buffer, int len) {
        // Any parse failure leaves this null for the caller.
        CogNamerPacket result = null;

        // Only the first len bytes of buffer are parsed.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer, 0, len);

        try {
            // Parse Header
            long magic = readU32(inputStream);
            // Rejects packets whose header magic does not match.
            if (magic != 1296975683L) {
                return null;
            }
            long version = readU8(inputStream);
            // Only protocol version 4 is accepted.
            if (version != 4L) {
                return null;
            }

            int flags = (int) readU8(inputStream);
            // Command selects the subclass; its constructor sets mCommand, so only unknown codes
            // need it assigned here.
            int command = (int) readVarInt(inputStream);
            switch (command) {
                case 0:
                    result = new NoopPacket();
                    break;
                case 1:
                    result = new HelloPacket();
                    break;
                case 2:
                    result = new IdentifyPacket();
                    break;
                case 3:
                    result = new BootupPacket();
                    break;
                case 4:
                    result = new IpAssignPacket();
                    break;
                case 5:
                    result = new FactoryResetPacket();
                    break;
                case 6:
                    result = new SetAttributePacket();
                    break;
                case 7:
                    result = new FlashPacket();
                    break;
                case 8:
                    result = new QueryCachePacket();
                    break;
                case 9:
                    result = new RestartPacket();
                    break;
                case 10:
                    result = new GetAttributePacket();
                    break;
                case 11:
                    result = new ResetPasswordPacket();
                    break;
                default:
                    result = new CogNamerPacket();
                    result.mCommand = command;
                    break;
            }
            result.mFlags = flags;
            // The error field is read right after the command, matching the order written by
            // createPacketBuffer.
            result.mError = (int) readVarInt(inputStream);

            // Pull Header.Length Bytes
            result.mLength = (int) readVarInt(inputStream);

            // Parse Properties.
            CogNamerRecord record;
            // A record that parses as null is skipped; if it consumes no bytes this loop does not
            // advance.
            while (inputStream.available() > 0) {
                record = CogNamerRecord.fromStream(inputStream);
                if (record != null) {
                    result.mRecordsInternal.add(record);
                }
            }

        } catch (Exception e) {
            // Any issue assume failure
            result = null;
        }

        return result;
    }

    /**
     * Creates a byte array representation of the current packet in its current state
     * @return the resulting byte array
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    public byte[] createPacketBuffer() {

        // Command and error are written as single bytes, which matches their varint form only for
        // values up to 127.
        byte[] data = null;
        // Magic "CGNM", protocol version, flags, command and error
        byte[] headerBuffer = { 67, 71, 78, 77, 4, (byte) mFlags, (byte) mCommand, (byte) mError };

        // Each property should provide it's own byte array.  The property buffer
        // starts at 512 bytes and grows when the records need more room.
        final int PROP_BUFFER_SIZE = 512;
        // Records together exceeding the current capacity cause the buffer to be enlarged.
        byte[] propBuffer = new byte[PROP_BUFFER_SIZE];

        int offset = 0;
        for (int i = 0; i < mRecordsInternal.size(); ++i) {
            byte[] recordBuffer = mRecordsInternal.get(i).createPacketBuffer();
            if (offset + recordBuffer.length > propBuffer.length) {
                propBuffer = Arrays.copyOf(propBuffer, Math.max(propBuffer.length * 2, offset + recordBuffer.length));
            }
            System.arraycopy(recordBuffer, 0, propBuffer, offset, recordBuffer.length);
            offset += recordBuffer.length;
        }

        // Trim excess bytes from the properties
        byte[] resizedPropBuffer = new byte[offset];
        System.arraycopy(propBuffer, 0, resizedPropBuffer, 0, offset);

        // Pre-pend the packet length
        byte[] propLenBytes = makeVarInt(offset);

        // Assimilate Data
        data = new byte[headerBuffer.length + propLenBytes.length + resizedPropBuffer.length];
        // Layout: 8-byte header, varint record length, then the records.
        System.arraycopy(headerBuffer, 0, data, 0, headerBuffer.length);
        System.arraycopy(propLenBytes, 0, data, headerBuffer.length, propLenBytes.length);
        System.arraycopy(resizedPropBuffer, 0, data, headerBuffer.length + propLenBytes.length, resizedPropBuffer.length);

        return data;
    }

    /**
     *
     * @return an integer representing the command of the packet.
     */
    public int getCommand() { return mCommand; }

    /***
     *
     * @return an integer representing the error of the packet.
     */
    public int getError() { return mError; }

    /***
     *
     * @return an integer representing the flags of the packet.
     */
    public int getFlags() { return this.mFlags; }

    /***
     *
     * @return an integer representing the length of the packet's records section.
     */
    public int getLength() { return this.mLength; }

    /***
     * Returns the records contained packet.
     * @return ArrayList containing the records contained in this packet.
     */
    public ArrayList<CogNamerRecord> getRecords() { return mRecordsInternal; }

    /***
     * set the error of the packet
     * @param error the new error value
     */
    public void setError(int error) {
        this.mError = error;
    }

    /***
     * set the flags of the packet
     * @param flags the new flags
     */
    public void setFlags(int flags) {
        this.mFlags = flags;
    }
}
