/*
 * Holds the outcome of one command for callers: payload text, response id, binary data and an
 * error, with package-level setters for the command id, status code and round-trip time. Every
 * field starts at Java's default (null or 0) until a setter fills it. The Exception constructor
 * sets only the error.
 */
package com.solvilio.dataman.sdk;

 public class DmccResponse {
	  private int mCommandId;
	  private String mPayLoad;

	  private DmccResponseStatusCode mStatus;

	  private int mResponseId;

	  private byte[] mBinaryData;

	  private long mCommandRoundtripTime;

	  private Exception mError;

	 DmccResponse(Exception error) {
		mError = error;
	}

	 DmccResponse() {
	}

	 public byte[] getBinaryData() {
		return mBinaryData;
	}

	  int getCommandId() {
		return mCommandId;
	}

	  long getCommandRoundtripTime() {
		return mCommandRoundtripTime;
	}

	 public Exception getError() {
		return mError;
	}

	 public String getPayLoad() {
		return mPayLoad;
	}

	 public int getResponseId() {
		return mResponseId;
	}

	 DmccResponseStatusCode getStatus() {
		return mStatus;
	}

	  void setBinaryData(byte[] binaryData) {
		mBinaryData = binaryData;
	}

	  void setCommandId(int commandId) {
		mCommandId = commandId;
	}

	  void setCommandRoundtripTime(long roundtripTime) {
		mCommandRoundtripTime = roundtripTime;
	}

	  void setError(Exception err) {
		mError = err;
	}

	  void setPayLoad(String payLoad) {
		mPayLoad = payLoad;
	}

	  void setResponseId(int responseId) {
		mResponseId = responseId;
	}

	  void setStatus(DmccResponseStatusCode status) {
		mStatus = status;
	}
}
