/*
 * Identifies a response by result type and number; ResultCollector uses it as the key of its id
 * map, so equals and hashCode must agree.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

public class SimpleResultId {
	private ResultType type;
	private int resultId;
	private int hashCode;

	public SimpleResultId(ResultType type, Integer resultId) {
		this.type = type;
		this.resultId = resultId;
		// Cached once, since neither part can change after construction; a null Integer argument
		// already fails above on unboxing.
		this.hashCode = type.hashCode() ^ resultId.hashCode();	// A hopefully simple but effective hash.
	}

	@Override
	public boolean equals(Object id) {
		if (!(id instanceof SimpleResultId)) {
			return false;
		}
		
		return SimpleResultId.equals((SimpleResultId)id, this);
	}
	
	public static boolean equals(SimpleResultId id1, SimpleResultId id2) {
		return id1.resultId == id2.resultId && id1.type.getValue() == id2.type.getValue();
	}

	public int getResultId() {
		return resultId;
	}
	
	public ResultType getType() {
		return type;
	}
	
	public int hashCode() {
		return hashCode;
	}
}
