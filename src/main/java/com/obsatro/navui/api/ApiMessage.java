/*
 * Wraps a JSONObject so it can cross a Parcel, choosing between two encodings by protocolVersion.
 * Versions 5 and above write the marker string "@1" and then the BinaryProtocol form, while lower
 * versions write the JSON text. The reader detects the format from that first string and records
 * version 5 or 0. A message that is read and then written again therefore keeps its format.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiMessage is a Parcelable wrapper for a {@link JSONObject}.
 * <br/><br/>
 * Version 0 of the protocol writes the payload as a plain JSON string.<br/>
 * Version 5 and above write the marker "@1" followed by the binary representation of
 * {@link BinaryProtocol}.
 */
public class ApiMessage implements Parcelable {

    /**
     * The json payload of this message.
     */
    private final JSONObject payload;

    /**
     * Only compared against 5 when writing, so any value from 0 to 4 selects the text form.
     */
    private final int protocolVersion;

    /**
     * Creates a new {@link ApiMessage} using the given {@link JSONObject} as the payload.
     * @param payload Payload for this message.
     * @param protocolVersion Protocol version used when writing this message to a parcel.
     */
    public ApiMessage(final JSONObject payload, int protocolVersion) {
        super();
        this.payload = payload;
        this.protocolVersion = protocolVersion;
    }

    /**
     * Returns the payload stored in this {@link ApiMessage} as a {@link JSONObject}.
     * @return The payload stored in this {@link ApiMessage} as a {@link JSONObject}.
     */
    public JSONObject getPayload() {
        return this.payload;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        if (protocolVersion >= 5) {
            try {
                dest.writeString("@1"); // marks the binary protocol
                BinaryProtocol.writeJsonToParcel(dest, this.payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dest.writeString(this.payload.toString());
        }
    }

    /**
     * {@link android.os.Parcelable} creator for {@link ApiMessage}.
     */
    public final static Parcelable.Creator<ApiMessage> CREATOR = new Parcelable.Creator<ApiMessage>() {

        @Override
        public ApiMessage createFromParcel(final Parcel source) {
            ApiMessage result = null;
            try {
                final String payload = source.readString();

                // The text of a JSONObject always begins with "{", so it can never equal this
                // marker and the two formats cannot be confused.
                if (payload.equals("@1")) {
                    final JSONObject json = BinaryProtocol.readFromParcel(source);
                    result = new ApiMessage(json, 5);
                } else {
                    // Any other string is parsed as JSON text, and nothing else is read from the
                    // parcel for this message.
                    final JSONObject json = new JSONObject(payload);
                    result = new ApiMessage(json, 0);
                }
            } catch (final JSONException e) {
                // On a parse error the stack trace is printed and null is returned instead of a
                // message.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public ApiMessage[] newArray(final int size) {
            return new ApiMessage[size];
        }
    };

}
