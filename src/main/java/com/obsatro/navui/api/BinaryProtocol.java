/*
 * Serializes a JSONObject into a Parcel as tagged binary values and reads it back.
 * writeJsonToParcel and readFromParcel are the only entry points. Each checks its arguments and
 * then recurses through writeJsonObject and writeValue, or readJsonObject and readValue, with one
 * marker byte before every value. Reader and writer must agree on every marker and on the order of
 * fields, since nothing else in the stream says what comes next. Some types do not round-trip
 * exactly: shorts travel as 4-byte ints, and enums are written as their toString text and come
 * back as plain Strings.
 */
package com.obsatro.navui.api;

import android.os.Parcel;

import com.obsatro.navui.api.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a binary protocol implementation to serialize/deserialize {@link JSONObject} data
 * into a {@link Parcel}. The format is:
 * <ul>
 * <li><b>JSONObject ::= &lt;TYPE_JSON_OBJECT&gt; &lt;int32 propertyCount&gt; &lt;key0&gt;
 * &lt;value0&gt; &lt;key1&gt; &lt;value1&gt; ... &lt;keyN&gt; &lt;valueN&gt;</b></li>
 * <li><b>JSONArray ::= &lt;TYPE_JSON_ARRAY&gt; &lt;int32 itemCount&gt; &lt;value0&gt;
 * &lt;value1&gt; ... &lt;valueN&gt;</b></li>
 * </ul>
 * where each key is always a string and each value is preceded by a marker byte giving its type:
 * {@link #TYPE_NULL}, {@link #TYPE_INT}, {@link #TYPE_LONG}, {@link #TYPE_SHORT},
 * {@link #TYPE_FLOAT}, {@link #TYPE_DOUBLE}, {@link #TYPE_BOOLEAN}, {@link #TYPE_ENUM},
 * {@link #TYPE_STRING}, {@link #TYPE_JSON_OBJECT} or {@link #TYPE_JSON_ARRAY}.
 */
abstract class BinaryProtocol {
    /**
     * Log tag for the size messages written at verbose level.
     */
    private static final String TAG = "BinaryProtocol";

    /** Marker value for an object. */
    private static final byte TYPE_JSON_OBJECT = 0x9;

    /** Marker value for an array. */
    private static final byte TYPE_JSON_ARRAY = 0xa;

    /** Marker value for a null value. */
    private static final byte TYPE_NULL = 0x0;

    /** Marker value for an integer value. */
    private static final byte TYPE_INT = 0x1;

    /** Marker value for a long value. */
    private static final byte TYPE_LONG = 0x2;

    /** Marker value for a short value. */
    private static final byte TYPE_SHORT = 0x3;

    /** Marker value for a float value. */
    private static final byte TYPE_FLOAT = 0x4;

    /** Marker value for a double value. */
    private static final byte TYPE_DOUBLE = 0x5;

    /** Marker value for a boolean value. */
    private static final byte TYPE_BOOLEAN = 0x6;

    /** Marker value for a string value. */
    private static final byte TYPE_STRING = 0x8;

    /** Marker value for an enum value, which is written like a string. */
    private static final byte TYPE_ENUM = TYPE_STRING;

    /**
     * Reads a {@link JSONObject} from the given parcel.
     * @param in The parcel to read from.
     * @return A {@link JSONObject} containing the data.
     * @throws JSONException In case of deserialization errors.
     * @see #readJsonObject(Parcel)
     * @throws NullPointerException If the input parcel is null.
     * @throws IllegalStateException In case of protocol errors while reading data.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     */
    static JSONObject readFromParcel(final Parcel in) throws JSONException {
        if(in == null){
            throw new NullPointerException("Input parcel cannot be null");
        }

        if (Log.verboseEnabled) {
            Log.verbose(TAG, "Data available in input parcel (bytes): " + in.dataSize());
        }

        // The top-level object must start with TYPE_JSON_OBJECT, which readJsonObject checks
        // itself.
        return BinaryProtocol.readJsonObject(in);
    }

    /**
     * Reads an {@link JSONObject} from the given parcel. It is assumed the next element available
     * is of type {@link #TYPE_JSON_OBJECT}.
     * @param in The parcel to read from.
     * @return A {@link JSONObject} containing the data.
     * @throws JSONException In case of deserialization errors.
     * @throws IllegalStateException In case of protocol errors while reading data.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     */
    private static JSONObject readJsonObject(final Parcel in) throws JSONException {
        final JSONObject result = new JSONObject();

        final byte objectMarker = in.readByte();
        if(objectMarker != BinaryProtocol.TYPE_JSON_OBJECT) {
            throw new IllegalStateException("Protocol error while reading from input stream. "
                    + "Expected TYPE_JSON_OBJECT but found " + objectMarker);
        }
        // Example: {"a":1} is read as marker 0x9, count 1, string "a", marker 0x1 and int 1.
        final int propertyCount = in.readInt();

        for (int i = 0; i < propertyCount; i++) {
            final String key = in.readString();
            final Object value = BinaryProtocol.readValue(in);
            // A TYPE_NULL value arrives as JSONObject.NULL rather than null, so put keeps the key
            // instead of removing it.
            result.put(key, value);
        }

        return result;
    }

    /**
     * Reads a value from the parcel. It is assumed that the next byte in the parcel determines the
     * type of the value to be read from it. Use {@link #readFromParcel(Parcel)} for reading a full
     * object from a parcel.
     * @param in The parcel to read from.
     * @return The object read from the parcel.
     * @throws JSONException In case of deserialization errors.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     */
    private static Object readValue(final Parcel in) throws JSONException {
        Object result;
        final byte typeMarker = in.readByte();

        switch (typeMarker) {
        case TYPE_NULL:
            result = JSONObject.NULL;
            break;

        case TYPE_INT:
            result = in.readInt();
            break;

        case TYPE_LONG:
            result = in.readLong();
            break;

        case TYPE_SHORT:
            // The writer sends a short as a full int, so this cast restores the value without
            // loss.
            result = (short) in.readInt();
            break;

        case TYPE_FLOAT:
            result = in.readFloat();
            break;

        case TYPE_DOUBLE:
            result = in.readDouble();
            break;

        case TYPE_BOOLEAN:
            // Only the byte 1 reads as true. Both 0 and any other byte read as false.
            result = in.readByte() == (byte) 1 ? Boolean.TRUE : Boolean.FALSE;
            break;

        case 0x7:
            // Two strings follow: the first is skipped, then this falls through to read the second

            in.readString();

        case TYPE_STRING:
            result = in.readString();
            break;

        case TYPE_JSON_OBJECT:
            // readJsonObject reads and checks the second TYPE_JSON_OBJECT marker that writeValue
            // places after the first one.
            result = BinaryProtocol.readJsonObject(in);
            break;

        case TYPE_JSON_ARRAY:
            // No second marker here: the item count follows the TYPE_JSON_ARRAY byte directly, and
            // each item carries its own marker.
            final int size = in.readInt();
            final JSONArray resultArray = new JSONArray();

            for (int i = 0; i < size; i++) {
                // Items are read in index order, so put(i, ...) appends each one at the next
                // position.
                resultArray.put(i, BinaryProtocol.readValue(in));
            }

            result = resultArray;

            break;

        default:
            // An unknown marker stops the read, leaving the parcel position just after that byte.
            throw new IllegalArgumentException(
                    "Unsupported data type while reading from input stream: " + typeMarker);
        }

        return result;
    }

    /**
     * Writes the given {@link JSONObject} into the given parcel.
     * @param out The output parcel to write into.
     * @param object The {@link JSONObject} to write.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     * @throws NullPointerException If the output parcel or the object is null.
     * @throws JSONException In case of serialization errors.
     */
    static void writeJsonToParcel(final Parcel out, final JSONObject object) throws JSONException {
        if(out == null){
            throw new NullPointerException("Output parcel cannot be null");
        }

        if (object == null) {
            throw new NullPointerException("JSONObject cannot be null");
        }

        // Logging happens after writing, so dataSize counts this object plus anything already in
        // the parcel, such as the "@1" marker.
        BinaryProtocol.writeJsonObject(out, object);

        if (Log.verboseEnabled) {
            Log.verbose(TAG, "Data written to output parcel (bytes): " + out.dataSize());
        }
    }

    /**
     * Writes a {@link JSONObject} into the given parcel, every one of its properties included.
     * <ul>
     * <li><b>JSONObject ::= &lt;TYPE_JSON_OBJECT&gt; &lt;int32 propertyCount&gt; &lt;key0&gt;
     * &lt;value0&gt; &lt;key1&gt; &lt;value1&gt; ... &lt;keyN&gt; &lt;valueN&gt;</b></li>
     * </ul>
     * @param out The parcel to write the the value into.
     * @param object The {@link JSONObject} to write.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     * @throws JSONException In case of serialization errors.
     */
    private static void writeJsonObject(final Parcel out, final JSONObject object)
            throws JSONException {
        final Iterator<String> keys = object.keys();

        out.writeByte(BinaryProtocol.TYPE_JSON_OBJECT);
        // The count comes from length() before iteration. It must match the number of keys the
        // iterator yields, or the reader falls out of step.
        out.writeInt(object.length());

        while (keys.hasNext()) {
            final String key = keys.next();

            out.writeString(key);
            // get(key) returns the stored value, so a JSON null here is JSONObject.NULL and takes
            // the TYPE_NULL branch.
            BinaryProtocol.writeValue(out, object.get(key));
        }
    }

    /**
     * Writes the given value into the parcel. A marker byte will be written first to determine the type of data being written.
     * @param out The parcel to write the data into.
     * @param value The value to write.
     * @throws IllegalArgumentException If the type of data being processed cannot be handled.
     * @throws JSONException In case of serialization errors.
     */
    private static void writeValue(final Parcel out, final Object value) throws JSONException {
        // Both a Java null and JSONObject.NULL are written as TYPE_NULL, and both read back as
        // JSONObject.NULL.
        if (value == null || value == JSONObject.NULL) {
            out.writeByte(BinaryProtocol.TYPE_NULL);
        } else if (value instanceof Integer) {
            out.writeByte(BinaryProtocol.TYPE_INT);
            out.writeInt(((Integer) value));
        } else if (value instanceof Long) {
            out.writeByte(BinaryProtocol.TYPE_LONG);
            out.writeLong(((Long) value));
        } else if (value instanceof Short) {
            out.writeByte(BinaryProtocol.TYPE_SHORT);
            // Widened to int on write, and readValue casts it back to short.
            out.writeInt(((Short) value));
        } else if (value instanceof Float) {
            out.writeByte(BinaryProtocol.TYPE_FLOAT);
            out.writeFloat(((Float) value));
        } else if (value instanceof Double) {
            out.writeByte(BinaryProtocol.TYPE_DOUBLE);
            out.writeDouble(((Double) value));
        } else if (value instanceof Boolean) {
            out.writeByte(BinaryProtocol.TYPE_BOOLEAN);
            // Booleans take one byte: 1 for true and 0 for false.
            out.writeByte(((Boolean) value) ? (byte) 1 : (byte) 0);
        } else if (value instanceof Enum) {
            out.writeByte(BinaryProtocol.TYPE_ENUM);
            out.writeString(value.toString());
        } else if (value instanceof String) {
            out.writeByte(BinaryProtocol.TYPE_STRING);
            out.writeString(((String) value));
        } else if (value instanceof JSONObject) {
            // The nested object writes its own marker again after this one
            out.writeByte(BinaryProtocol.TYPE_JSON_OBJECT);
            BinaryProtocol.writeJsonObject(out, (JSONObject) value);
        } else if (value instanceof JSONArray) {
            out.writeByte(BinaryProtocol.TYPE_JSON_ARRAY);
            final JSONArray array = (JSONArray) value;
            final int size = array.length();

            out.writeInt(size);

            for (int i = 0; i < size; i++) {
                BinaryProtocol.writeValue(out, array.get(i));
            }
        } else {
            // Any other type, such as a java.util.Map or a BigDecimal, is rejected. By then,
            // earlier values of the enclosing object may already be in the parcel.
            throw new IllegalArgumentException(
                    "Unsupported data type while writing to output stream: "
                            + value.getClass().getName());
        }
    }
}
