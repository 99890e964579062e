/*
 * Holds one reader response: its type-and-number id, the payload, when it arrived and whether data
 * is present. The payload's string form is built on first request and cached until the data is
 * replaced.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;

public class SimpleResult {
	private boolean arrived;
	private Date arrivedAtUtc;
	private Object data;
	private String dataString;
	private SimpleResultId resultId;
	
	public SimpleResult (SimpleResultId id) {
		resultId = id;
	}
	
	public SimpleResult (ResultType resultType, int responseId) {
		this(new SimpleResultId(resultType, responseId));
	}
	
	public SimpleResult (SimpleResultId id, Object _data, Date arrive_date_utc) {
		resultId = id;
		setData(_data, arrive_date_utc);
	}
		
	public Date getArrivedAtUtc() {
		return arrivedAtUtc;
	}

	public Object getData() {
		return data;
	}
	
	/**
	 * Returns the cached text if any; otherwise null data yields an empty string, and the result
	 * is stored so toString runs once per payload.
	 */
	public String getDataAsString() {
		if (dataString != null) { return dataString; }
		String datastr = "";
		if (data != null) {
			datastr = data.toString();			
		}
		dataString = datastr;
		return datastr;
	}

	public SimpleResultId getResultId() {
		return resultId;
	}	
	
	public boolean isArrived() {
		return arrived;
	}

	public void setData(Object _data, Date current) {
		this.data = _data;
		this.dataString = null;	// Reset cached string representation
		// Null data clears the arrived flag and sets the time to epoch zero.
		if (_data != null) {
			this.arrived = true;
			this.arrivedAtUtc = current;
		}
		else {
			this.arrived = false;
			this.arrivedAtUtc = new Date(0);
		}
	}
}
