/*
 * Holds one message as it is read: the header's command and response ids, type, status request
 * flag, status code, the decoded payload text and a stream that collects the binary part. The
 * parser fills it through the setters while it reads bytes, and callers read it back through the
 * getters. The status code can be set directly or looked up from its number.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;

class DmccMessage {
	private int mCommandId;
	private DmccMessageType mType;
	private DmccMessageStatusCodeRequestType mStatusCodeRequestType;
	private int mResponseId;
	private DmccResponseStatusCode mResponseStatusCode;
	private String mPayLoad;

	/**
	 * Receives the binary part of the message; the parser writes into whatever stream is held
	 * here, so setBinaryData swaps the destination for later writes.
	 */
	private ByteArrayOutputStream mBinaryData;
	
	/**
	 * An id of -1 means the header carried no such number, because the parser only sets ids it
	 * actually read; the status stays NO_ERROR unless a bracketed code is parsed.
	 */
	DmccMessage() {
		mCommandId = -1;
		mType = DmccMessageType.Unknown;
		mStatusCodeRequestType = DmccMessageStatusCodeRequestType.Unknown;
		mResponseId = -1;

		mResponseStatusCode = DmccResponseStatusCode.NO_ERROR;

		mPayLoad = "";

		mBinaryData = new ByteArrayOutputStream();
	}

	/**
	 * Returns the held stream itself, so bytes written through it land in this message.
	 */
	ByteArrayOutputStream getBinaryData() {
		return mBinaryData;
	}

	int getCommandId() {
		return mCommandId;
	}

	String getPayLoad() {
		return mPayLoad;
	}

	int getResponseId() {
		return mResponseId;
	}

	DmccResponseStatusCode getResponseStatusCode() {
		return mResponseStatusCode;
	}

	DmccMessageStatusCodeRequestType getStatusCodeRequestType() {
		return mStatusCodeRequestType;
	}

	DmccMessageType getType() {
		return mType;
	}

	void setBinaryData(ByteArrayOutputStream binary_data) {
		mBinaryData = binary_data;
	}

	void setCommandId(int _command_id) {
		mCommandId = _command_id;
	}

	void setPayLoad(String _payload) {
		mPayLoad = _payload;
	}

	void setResponseId(int _response_id) {
		mResponseId = _response_id;
	}

	void setResponseStatusCode(DmccResponseStatusCode _response_status_code) {
		mResponseStatusCode = _response_status_code;
	}

	void setStatusCodeRequestType(DmccMessageStatusCodeRequestType _status_code_request_type) {
		mStatusCodeRequestType = _status_code_request_type;
	}

	void setType(DmccMessageType _type) {
		mType = _type;
	}

	/**
	 * Looks the number up with a linear scan over DmccResponseStatusCode.values() and takes the
	 * first constant whose getValue matches; a number with no match yields INVALID_STATUS_CODE
	 * instead of an exception.
	 */
	void setResponseStatusCode(int _response_status_code) {
		boolean found = false;
        
        for (final DmccResponseStatusCode status :
            DmccResponseStatusCode.values()) {
              if (status.getValue() == _response_status_code) {
            	mResponseStatusCode = status;
                found = true;
                break;
            }
        }

        if (!found) {
        	mResponseStatusCode = DmccResponseStatusCode.INVALID_STATUS_CODE;
        }
	}
}
