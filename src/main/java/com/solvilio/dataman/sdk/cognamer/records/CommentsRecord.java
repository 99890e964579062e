/*
 * Holds free-text comments as the UTF-8 bytes of mData under record type 0x2d, which is 45, the
 * number fromStream maps to this class; the getter and setter convert between those bytes and a
 * String.
 */
package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Represents the CogNamer Configuration record intended to hold comments
 * on behalf of the Data Matrix Reader.
 */
public class CommentsRecord extends CogNamerRecord {

    /**
     * Instantiates an empty CommentsRecord object.
     */
    public CommentsRecord() {
        super.mType = 0x2d;
    }

    /**
     * Instantiates a CommentsRecord object with the
     * provided comments.
     * @param comments The comments to associate with this CommentsRecord object.
     */
    public CommentsRecord(String comments) {
        this();
        setComment(comments);
    }

    /**
     * Returns the comments associated with this CommentsRecord object.
     * @return the comments associated with this CommentsRecord object.
     */
    public String getComment() {
        String result;
        try {
            // Before any comment is set mData is null, so the String constructor throws and the
            // getter returns null rather than an empty string.
            result = new String(super.mData, "UTF-8");
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    /**
     * Specifies the comments to associate with this CommentsRecord object.
     * @param comments The comments to be associated with this object.
     */
    public void setComment(String comments) {
        try {
            // If comments is null this call throws, the exception is swallowed and the previous
            // mData stays in place.
            super.mData = comments.getBytes("UTF-8");
        } catch (Exception ignored) {
        }
    }
}
