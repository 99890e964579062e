/*
 * Wraps one SimpleResult with the id sets used to match it against other responses: ids it
 * contains, ids it refers to, and the image and graphics results it expects. ResultCollector's
 * parseResponse fills these sets according to the response type and links entries into complex
 * results, while the completed-event counter decides whether a removed entry is reported as
 * dropped.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;
import java.util.HashSet;

public class SimpleResultEntry {
	public HashSet<Integer> containedResultIds;
	public HashSet<Integer> containedImageIds;
	public HashSet<Integer> referredResultIds;
	public HashSet<Integer> referredImageIds;
	public HashSet<SimpleResultId> expectedSimpleResults;
	private SimpleResult result;
	/**
	 * ResultCollector reports an entry as dropped on removal only while this is below 1, and
	 * resets it to 0 when storing a new entry.
	 */
	private int numRaisedCompletedEvents;

    {
        numRaisedCompletedEvents = 0;
    	containedResultIds = new HashSet<Integer>();
    	containedImageIds = new HashSet<Integer>();
    	referredResultIds = new HashSet<Integer>();
    	referredImageIds = new HashSet<Integer>();
    	expectedSimpleResults = new HashSet<SimpleResultId>();
    }

	public SimpleResultEntry() {
	}

	public SimpleResultEntry(SimpleResultId id, Object _data, Date arrive_date_utc) {
		this(new SimpleResult(id, _data, arrive_date_utc));
	}
	
	public SimpleResultEntry(ResultType resultType, int responseId, Object _data, Date arrive_date_utc) {
		this(new SimpleResult(new SimpleResultId(resultType, responseId), _data, arrive_date_utc));
	}
	
	public SimpleResultEntry(ResultType resultType, int responseId) {
		this(new SimpleResultId(resultType, responseId));
	}
	
	public SimpleResultEntry(SimpleResultId result_id) {
		this(new SimpleResult(result_id));
	}
	
	public SimpleResultEntry(SimpleResult _result) {
		this();
		this.result = _result;
	}

	public void addExpectedSimpleResult(SimpleResultId entry) {
		expectedSimpleResults.add(entry);
	}
	
	public void addContainedImageId(int id) {
		containedImageIds.add(id);
	}
	
	public void addContainedResultId(int id) {
		containedResultIds.add(id);
	}
	
	/**
	 * Duplicate ids are ignored by the set; a null iterable throws when the loop starts.
	 */
	public void addContainedResultIds(Iterable<Integer> ids) {
		for (Integer id: ids) {
			containedResultIds.add(id);
		}
	}
	
	public void addReferredImageId(int id) {
		referredImageIds.add(id);
	}

	public void addReferredImageIds(Iterable<Integer> ids) {
		for (Integer id: ids) {
			referredImageIds.add(id);
		}
	}

	public void addReferredResultId(int id) {
		referredResultIds.add(id);
	}
	
	public void addReferredResultIds(Iterable<Integer> ids) {
		for (Integer id: ids) {
			referredResultIds.add(id);
		}
	}
	
	public int getNumRaisedCompletedEvents() {
		return numRaisedCompletedEvents;
	}
	
	public SimpleResult getResult() {
		return result;
	}	
	
	public void setNumRaisedCompletedEvents(int num_raised_completed_events) {
		this.numRaisedCompletedEvents = num_raised_completed_events;
	}
}
