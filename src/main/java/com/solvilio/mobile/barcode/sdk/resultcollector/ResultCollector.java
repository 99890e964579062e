package com.solvilio.mobile.barcode.sdk.resultcollector;

import android.graphics.Bitmap;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;

/**
 * 
 * The ResultCollector class is responsible for collecting the
 * results received from the Solvilio DataMan reader and link them together into
 * the Complex Results.
 * 
 * 
 * The results from the DataMan (Ex. in automatic or semi-automatic mode) can
 * often be a collection of string, image, image graphics and etc.. It is
 * convenient to link all together into a complex results where all related
 * information like linked images etc are all put together in a context ready to
 * use for the application.
 * 
 * 
 */
public class ResultCollector implements
		DataManSystem.OnCodeQualityDataArrivedListener,
		DataManSystem.OnImageArrivedListener,
		DataManSystem.OnImageGraphicsArrivedListener,
		DataManSystem.OnXmlResultArrivedListener,
		DataManSystem.OnReadStringArrivedListener,
		DataManSystem.OnXmlStatisticsArrivedListener,
		DataManSystem.OnTrainingResultArrivedListener {

	/**
	 * This interface is the callback used by the ResultCollector to hand over
	 * the complex results and dropped responses to the application
	 * 
	 */
	public interface ResultCollectorListener {
		public abstract void onComplexResultArrived(ComplexResult result);

		public abstract void onSimpleResultDropped(SimpleResult result);
	}
	
    /**
     * Runs on the Timer thread every purgeOldResultsFrequency ms once the first delay of
     * resultTimeOut has passed; it cancels itself when the cache has been emptied, so an idle
     * collector does not keep purging.
     */
    private class ResultTimeOutTimerTask extends TimerTask {
        public void run() {
            removeAllExpiredCacheItems();

            if (collectedSimpleResults.isEmpty()) {
                cancelTimeOutTimer();
            }
        }
    }
    
    /**
     * Fixed at construction; decides which responses are kept or dropped, and whether a lone
     * result completes at once.
     */
    private EnumSet<ResultType> collectedResultTypes;
    private Executor executor;
    private ResultCollectorListener listener;
    /**
     * Guards collectedSimpleResults and collectedSimpleResultIds; methods with the _NonLocked
     * suffix expect the caller to hold it.
     */
    private Object results_lock = new Object();
	/**
	 * Kept in arrival order, so the oldest entries come first when the cache is trimmed.
	 */
	private LinkedList<SimpleResultEntry> collectedSimpleResults = new LinkedList<SimpleResultEntry>();
	/**
	 * Set-like index over the result ids in collectedSimpleResults, giving a quick miss before the
	 * linear search; both must be changed together.
	 */
	private HashMap<SimpleResultId, Boolean> collectedSimpleResultIds = new HashMap<SimpleResultId, Boolean>();
	private Timer timer;
	private ResultTimeOutTimerTask resultTimeOutTask;
	/**
	 * An entry is removed for length only while the list holds more than this many entries.
	 */
	private int resultCacheLength = 1024;
	private long resultTimeOut = 10000; // this is in milliseconds
	private long purgeOldResultsFrequency = 1000;

	/**
	 * Constructs a ResultCollector instance.
	 * 
	 * @param dataManSystem the DataMan system instance to collect the results from
	 * @param collected_result_types the types of results to collect
	 * @param executor the executor where the parsing and matching of the received data will run.
	 */
	public ResultCollector(DataManSystem dataManSystem, EnumSet<ResultType> collected_result_types,
			Executor executor) {
		// NONE in the set is rejected, but an empty set is not checked here.
		super();

		if (collected_result_types.contains(ResultType.NONE)) {
			throw new IllegalArgumentException("No result type was set for the ResultCollector.");
		}

		this.collectedResultTypes = collected_result_types;
		this.executor = executor;
		timer = new Timer();

		// Registering replaces any listener already set on the system for each of these seven
		// callbacks.
		dataManSystem.setOnCodeQualityDataArrivedListener(this);
		dataManSystem.setOnReadStringArrivedListener(this);
		dataManSystem.setOnImageArrivedListener(this);
		dataManSystem.setOnImageGraphicsArrivedListener(this);
		dataManSystem.setOnXmlResultArrivedListener(this);
		dataManSystem.setOnXmlStatisticsArrivedListener(this);
		dataManSystem.setOnTrainingResultArrivedListener(this);
	}

	/**
	 * For each referred image id, expects an IMAGE and/or IMAGE_GRAPHICS response with that id,
	 * but only for the types being collected.
	 */
	private void AddExpectedMultipleResults(SimpleResultEntry simple_result_entry,
			HashSet<Integer> image_ids) {
		for (Integer image_id: image_ids) {
			if (ComplexResultEntry.isImageCollected(collectedResultTypes)) {
				simple_result_entry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE, image_id));
			}
			if (ComplexResultEntry.isImageGraphicsCollected(collectedResultTypes)) {
				simple_result_entry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE_GRAPHICS, image_id));
			}
		}
	}
	
	/**
	 * Caller must hold results_lock; the list and the id index are updated together.
	 */
	private void addCollectedSimpleResult_NonLocked(SimpleResultEntry simple_result_entry) {
		collectedSimpleResults.addLast(simple_result_entry);
		collectedSimpleResultIds.put(simple_result_entry.getResult().getResultId(), Boolean.TRUE);
	}

	/**
	 * Merges the collected entries into complex results and returns only those that are complete.
	 * The caller must hold results_lock. The first pass joins each entry into the newest group
	 * only. The second pass then retries every pair until no join succeeds, so results arriving
	 * out of order still merge. The pair pass is quadratic in the number of groups, and it
	 * restarts after every successful join.
	 */
	private List<ComplexResultEntry> buildCompletedComplexResultsList() {
		boolean is_joined, is_build_complex_results_loop_done;
		LinkedList<ComplexResultEntry> build_complex_results = new LinkedList<ComplexResultEntry>();
		List<ComplexResultEntry> completed_complex_results = new ArrayList<ComplexResultEntry>();
		ComplexResultEntry build_complex_result, loop_complex_result;

		for (SimpleResultEntry simple_result : collectedSimpleResults) {
			// These String.format calls build log text and then discard it. They have no side
			// effects apart from evaluating their arguments.
			String.format(
					"buildCompletedComplexResultsList: complex entry created: Type=%s, responseId=%d",
					simple_result.getResult().getResultId().getType().toString(),
					simple_result.getResult().getResultId().getResultId());
			is_joined = false;
			build_complex_result = new ComplexResultEntry();
			build_complex_result.addSimpleResult(simple_result);
			// A join into an earlier group is left to the pairwise pass below.
			if (build_complex_results.size() > 0) {
				is_joined = build_complex_result.joinInto(build_complex_results.getLast());
				if (is_joined) {
					String.format("Join succeeded, result: [%s]",
							build_complex_results.getLast().getSimpleResultsAsString());
				}
			}

			if (!is_joined) {
				build_complex_results.addLast(build_complex_result);
			}
		}

		// Keep joining pairs of complex results until no more joins succeed
		is_build_complex_results_loop_done = false;
		while (build_complex_results.size() >= 2 && !is_build_complex_results_loop_done) {
			is_build_complex_results_loop_done = true;
			is_joined = false;
			for (int i = 0; !is_joined && i < build_complex_results.size(); ++i) {
				build_complex_result = build_complex_results.get(i);
				for (int j = i + 1; !is_joined && j < build_complex_results.size(); ++j) {
					loop_complex_result = build_complex_results.get(j);
					String.format("Join test for complex result [%s] into [%s]",
							build_complex_result.getSimpleResultsAsString(),
							loop_complex_result.getSimpleResultsAsString());
					is_joined = build_complex_result.joinInto(loop_complex_result);
					if (is_joined) {
						is_build_complex_results_loop_done = false;
						String.format("Join succeeded, result: [%s]",
								loop_complex_result.getSimpleResultsAsString());
						// Removing i after a successful join is safe here because is_joined ends
						// both inner loops. The outer while then restarts the scan from the
						// beginning.
						build_complex_results.remove(build_complex_result);
					}
				}
			}
		}

		for (ComplexResultEntry complex_result_entry : build_complex_results) {
			if (complex_result_entry.isComplete(collectedResultTypes)) {
				completed_complex_results.add(complex_result_entry);
				String.format("buildCompletedComplexResultsList: adding to completed: [%s]",
						complex_result_entry);
			}
			else {
				String.format("buildCompletedComplexResultsList: not completed: [%s]", complex_result_entry);
			}
		}
		return completed_complex_results;
	}

	/**
	 * Only the scheduled task is cancelled; the Timer and its thread stay alive.
	 */
	private void cancelTimeOutTimer() {
		TimerTask time_out_task = resultTimeOutTask;
		if (time_out_task != null) {
			time_out_task.cancel();
			resultTimeOutTask = null;
		}
	}
	
	/**
	 * Wraps the raw response in an entry with its contained, referred and expected ids. Returns
	 * null for NONE or for unknown types, and the caller then skips the response.
	 */
	private SimpleResultEntry parseResponse(ResultType result_type, int response_id, Object data) {
		Date timestamp, current = new Date();
		int data_length = (data instanceof String) ? ((String) data).length() : 0;

		// A read string longer than 50 chars that starts with the results XML header is treated as
		// READ_XML, so its ids get parsed.
		if (result_type == ResultType.READ_STRING && data_length > 50
				&& ((String) data).startsWith("<?xml version=\"1.0\"?><results>")) {
			result_type = ResultType.READ_XML;
		}
		
		timestamp = current;
		switch (result_type) {
		case NONE:
			return null; // Should not happen.
		case READ_STRING: {
			SimpleResultEntry simple_result = new SimpleResultEntry(result_type, response_id, data,
					timestamp);
			simple_result.addContainedResultId(response_id);
			return simple_result;
		}
		case READ_XML: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.READ_XML, response_id, data,
					timestamp);
			DmccResponseParserUtils.XmlIds ids = DmccResponseParserUtils.extractIdsFromReadXml(simple_result.getResult()
					.getDataAsString());
			simple_result.addContainedResultIds(ids.containedResultIds);
			simple_result.addReferredImageIds(ids.referredImageIds);
			AddExpectedMultipleResults(simple_result, ids.referredImageIds);
			return simple_result;
		}
		case XML_STATISTICS: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.XML_STATISTICS,
					response_id, data, timestamp);
			simple_result.addContainedResultId(response_id);
			return simple_result;
		}
		case IMAGE: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.IMAGE, response_id, data,
					timestamp);
			simple_result.addContainedImageId(response_id);
			return simple_result;
		}
		case IMAGE_GRAPHICS: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.IMAGE_GRAPHICS,
					response_id, data, timestamp);
			DmccResponseParserUtils.SvgIds ids = DmccResponseParserUtils.extractIdsFromSvg(simple_result.getResult().getDataAsString());
			// Only positive image ids count as a reference; 0 or less means the SVG names no
			// image.
			if (ids.referredImageId > 0) {
				simple_result.addReferredImageId(ids.referredImageId);
			}
			simple_result.addReferredResultIds(ids.referredResultIds);
			return simple_result;
		}
		case TRAINING_RESULTS: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.TRAINING_RESULTS,
					response_id, data, timestamp);
			simple_result.addContainedResultId(response_id);
			return simple_result;
		}
		case CODE_QUALITY_DATA: {
			SimpleResultEntry simple_result = new SimpleResultEntry(ResultType.CODE_QUALITY_DATA,
					response_id, data, timestamp);
			simple_result.addContainedResultId(response_id);
			return simple_result;
		}
		default:
			return null;
		}
	}

	private void raiseCompleted(ComplexResultEntry complex_result_entry) {
		// The field is copied to a local first, so a listener cleared by release() in between
		// cannot cause a null call.
		ResultCollectorListener current_listener = listener;
		if (current_listener != null) {
			current_listener.onComplexResultArrived(ComplexResultEntry.convertToComplexResult(complex_result_entry, false));
		}
	}

	private void raiseCompleted(ComplexResult complex_result) {
		ResultCollectorListener current_listener = listener;
		if (current_listener != null) {
			current_listener.onComplexResultArrived(complex_result);
		}
	}
	
	private void raiseDropped(SimpleResult dropped_result) {
		ResultCollectorListener current_listener = listener;
		if (current_listener != null) {
			current_listener.onSimpleResultDropped(dropped_result);
		}
	}

	private void removeAllCacheItems() {
		// Long.MAX_VALUE as the age cutoff and remove_oldest set mean every entry is removed, and
		// each one not yet raised is reported as dropped.
		removeAllExpiredCacheItems(true, Long.MAX_VALUE, 0);
	}
	
	private void removeAllExpiredCacheItems() {
		// The cutoff is an absolute timestamp. With a 10000 ms timeout at time T, entries that
		// arrived before T-10000 count as expired.
		removeAllExpiredCacheItems(false, (new Date()).getTime() - resultTimeOut, resultCacheLength);
	}
	
	/**
	 * Caller must hold results_lock. A null entry is ignored.
	 */
	private void removeCollectedSimpleResult_NonLocked(SimpleResultEntry simple_result_entry) {
		if (simple_result_entry == null) { return; }
		
		SimpleResultId result_id = simple_result_entry.getResult().getResultId();		
		collectedSimpleResultIds.remove(result_id);
		String.format("Removing simple result: %s[%d] (num simple results=%d)",
				result_id.getType(), result_id.getResultId(), collectedSimpleResults.size());
		 collectedSimpleResults.remove(simple_result_entry);
	}
	
	/**
	 * Iterates over a copy, because the removals change collectedSimpleResults.
	 */
	private void removeCollectedSimpleResults_NonLocked(HashMap<SimpleResultId,SimpleResultEntry> simple_results) {
		SimpleResultEntry[] simple_results_array = new SimpleResultEntry[collectedSimpleResults.size()];
		simple_results_array = collectedSimpleResults.toArray(simple_results_array);
		for (SimpleResultEntry simple_result_entry: simple_results_array) {
			if (simple_results.containsKey(simple_result_entry.getResult().getResultId())) {
				removeCollectedSimpleResult_NonLocked(simple_result_entry);
			}
		}
	}
	
	/**
	 * Types that are not collected go straight to the listener as dropped, on the caller's thread.
	 * Collected types start the purge timer if none is running, then are parsed on the executor.
	 */
	private void responseArrived(final ResultType incoming_data_type, final int responseId,
			final Object data) {
		SimpleResultId simple_result_id;

		// Don't care about this type of simple result
		if (!collectedResultTypes.contains(incoming_data_type)) {
			String.format(
					"OnAutomaticResponseArrived: Incoming automatic result skipped: this type of data is not collected now (type=%s, responseId=%d)",
					incoming_data_type.toString(), responseId);
			simple_result_id = new SimpleResultId(incoming_data_type, responseId);
			raiseDropped(new SimpleResult(simple_result_id, data, new Date()));
			return;
		}
		
		// This check and the timer update are not under results_lock.
		if (resultTimeOutTask == null) {
			updateResultTimeOutTimer();
		}

		executor.execute(new Runnable(){
			@Override
			public void run() {
				parseAndStoreResponse(incoming_data_type, responseId, data);				
			}});
	}
	
	/**
	 * Caller must hold results_lock. Returns the first entry whose id matches, or null.
	 */
	private SimpleResultEntry searchCollectedSimpleResult_NonLocked(SimpleResultId simple_result_id) {
		if (!collectedSimpleResultIds.containsKey(simple_result_id)) {
			return null;
		}

		for (SimpleResultEntry simple_result_entry: collectedSimpleResults) {
			if (simple_result_entry.getResult().getResultId().equals(simple_result_id)) {
				return simple_result_entry;
			}
		}	
		return null;
	}
	
	/**
	 * Replaces any running purge task. The first purge comes after resultTimeOut ms, then repeats
	 * every purgeOldResultsFrequency ms.
	 */
	private void updateResultTimeOutTimer() {
		TimerTask previous_task = resultTimeOutTask;
		if (previous_task != null) {
			previous_task.cancel();
		}

		ResultTimeOutTimerTask new_task = resultTimeOutTask = new ResultTimeOutTimerTask();
		timer.scheduleAtFixedRate(new_task, resultTimeOut, purgeOldResultsFrequency);
	}
	
	public void clearCachedResults() {
		removeAllCacheItems();
	}
	
	public void emptyResultQueue() {
		removeAllCacheItems();
	}
	
	
	/**
	 * Gets the maximum length of the result collector buffer
	 * @return the maximum number of entries to store in the result collector cache
	 */
	public int getResultCacheLength() {
		return resultCacheLength;
	}

	
	/**
	 * Gets the timeout for the results in the result collector buffer. A result entry will get
	 * older as long as it is not touched by a new arriving result
	 * @return the result timeout (milliseconds)
	 */
	public long getResultTimeOut() {
		return resultTimeOut;
	}

	@Override
	public void onCodeQualityDataArrived(DataManSystem system, final String data) {
		// Responses delivered without an id all use 0. A second one therefore replaces the first
		// in the cache.
		responseArrived(ResultType.CODE_QUALITY_DATA, 0, data);
	}

	@Override
	public void onImageArrived(DataManSystem system, final int responseId, final Bitmap data) {
		responseArrived(ResultType.IMAGE, responseId, data);
	}

	@Override
	public void onImageGraphicsArrived(DataManSystem system, final int responseId, final String data) {
		responseArrived(ResultType.IMAGE_GRAPHICS, responseId, data);
	}
	
	@Override
	public void onReadStringArrived(DataManSystem system, final int responseId, final String data) {
		responseArrived(ResultType.READ_STRING, responseId, data);
	}
	
	@Override
	public void onTrainingResultArrived(DataManSystem system, final String data) {
		responseArrived(ResultType.TRAINING_RESULTS, 0, data);
	}

	@Override
	public void onXmlResultArrived(DataManSystem system, final int responseId, final String data) {
		responseArrived(ResultType.READ_XML, responseId, data);
	}
		
	@Override
	public void onXmlStatisticsArrived(DataManSystem system, final String data) {
		responseArrived(ResultType.XML_STATISTICS, 0, data);
	}
	
	/**
	 * Parses the incoming result and adds the result to the result collector
	 * buffer. The method may raise the complete event if a complex result is
	 * fully collected or may raise a dropped response event if a previously
	 * collected result is overwritten
	 */
	public void parseAndStoreResponse(ResultType result_type, int response_id, Object data) {
		// Dropped results are raised before completed ones. Both are raised outside the lock, so
		// listener code cannot deadlock with the collector.
		ComplexResult complex_result;
		List<ComplexResultEntry> complete_complex_results;
		List<SimpleResult> dropped_results;
		SimpleResultEntry prev_collected_simple_result, new_simple_result;

		complete_complex_results = new ArrayList<ComplexResultEntry>();
		dropped_results = new ArrayList<SimpleResult>();
		
		String.format("=====ParseAndStoreResponse: Type=%s, responseId=%d=====",
				result_type.toString(), response_id);
		
		new_simple_result = parseResponse(result_type, response_id, data);
		if (new_simple_result == null) {
			String
					.format(
							"ParseAndStoreResponse: Incoming simple result skipped: invalid data (type=%s, responseId=%d)",
							result_type.toString(), response_id);
			return;
		}
		
		// Return immediately if only one type of result is collected
		if (collectedResultTypes.size() == 1) {
			String
					.format(
							"ParseAndStoreResponse: Incoming simple result complete: only one type of result is collected (type=%s, responseId=%d)",
							result_type.toString(), response_id);
			complex_result = new ComplexResult();
			complex_result.getSimpleResults().add(new_simple_result.getResult());
			raiseCompleted(complex_result);
			return;
		}

		synchronized (results_lock) {
			String.format("ParseAndStoreResponse: Storing incoming simple result %s[%d], NoOfSimpleresults=%d",
					new_simple_result.getResult().getResultId().getType().toString(),
					new_simple_result.getResult().getResultId().getResultId(),
					collectedSimpleResults.size());

			// If a previously collected simple result for the same result exists, it is
			// deleted and, unless already raised as completed, added to the dropped results.
			prev_collected_simple_result = searchCollectedSimpleResult_NonLocked(new_simple_result.getResult().getResultId());
			if (prev_collected_simple_result != null) {
				String.format("ParseAndStoreResponse: *** Overwriting a previous simple result: %s[%d] ***",
						new_simple_result.getResult().getResultId().getType().toString(),
						new_simple_result.getResult().getResultId().getResultId());
				// An entry is reported as dropped only if no completion was ever raised for it.
				if (prev_collected_simple_result.getNumRaisedCompletedEvents() < 1) {
					dropped_results.add(prev_collected_simple_result.getResult());
				}
				removeCollectedSimpleResult_NonLocked(prev_collected_simple_result);
			}

			new_simple_result.setNumRaisedCompletedEvents(0);
			addCollectedSimpleResult_NonLocked(new_simple_result);
			String.format("ParseAndStoreResponse: Incoming simple result stored %s[%d]",
					new_simple_result.getResult().getResultId().getType().toString(),
					new_simple_result.getResult().getResultId().getResultId());
			
			complete_complex_results = buildCompletedComplexResultsList();
			for (ComplexResultEntry complex_result_entry : complete_complex_results) {
				removeCollectedSimpleResults_NonLocked(complex_result_entry.getSimpleResults());
			}		
		}

		for (SimpleResult dropped_result: dropped_results) {
			raiseDropped(dropped_result);
		}

		for (ComplexResultEntry complex_result_entry: complete_complex_results) {
			raiseCompleted(complex_result_entry);
		}
	}
	
	/**
	 * Removes all elements in the result cache, stops and release the timer. The
	 * ResultCollector cannot be used after this instance.
	 */
	public void release() {
		// The listener is cleared first, so the entries removed below raise no drop events. The
		// Timer thread itself is not cancelled.
		listener = null;
        cancelTimeOutTimer();
        removeAllCacheItems();
	}
	
	
	/**
	 * Sets the length of the result cache, the excess elements will be removed
	 * immediately on setting the length to a smaller value.
	 * 
	 * @param result_cache_length the maximum number of results in cache
	 */
	public void setResultCacheLength(int result_cache_length) {
		resultCacheLength = result_cache_length;
		
		// Trimming also removes expired entries, and it raises drops for any entry that was never
		// raised.
		removeAllExpiredCacheItems();
	}

	
	/**
	 * Sets the listener which will be the callback function for complete complex results and
	 * dropped results
	 */
	public void setResultCollectorListener(ResultCollectorListener listener) {
		this.listener = listener;
	}

	
	/**
	 * Sets the timeout period to keep a result in the collector cache. If the result is not
	 * completed by a matching another arriving result after this timeout period, it will
	 * be thrown away.
	 * @param result_timeout the timeout in milliseconds
	 */
	public void setResultTimeOut(long result_timeout) {
		resultTimeOut = result_timeout;
        
        // Restarts the purge schedule, even when the cache is empty.
        updateResultTimeOutTimer();
	}
	
	/**
	 * max_age is an absolute epoch-ms cutoff, not a duration. The length test reads the live size,
	 * which shrinks with each removal. Entries are checked oldest first, so with max_length 1024
	 * and 1030 entries the six oldest go.
	 */
	private void removeAllExpiredCacheItems(boolean remove_oldest_elements,
			long max_age, int max_length) {
		boolean is_expired, need_removal;
		ArrayList<SimpleResult> dropped_results = new ArrayList<SimpleResult>();
		SimpleResultEntry[] simple_results_array;
		
		synchronized (results_lock) {
            simple_results_array = new SimpleResultEntry[collectedSimpleResults.size()];
            simple_results_array = collectedSimpleResults.toArray(simple_results_array);

            for (SimpleResultEntry simple_result: simple_results_array) {
                // An entry without data has arrival time 0, so it always counts as expired.
                is_expired = simple_result.getResult().getArrivedAtUtc().getTime() < max_age;
                need_removal = collectedSimpleResults.size() > max_length;
                if (remove_oldest_elements || is_expired || need_removal) {
					String.format("Remove simple result: %s[%d] {%s}",
							simple_result.getResult().getResultId().getType().toString(),
							simple_result.getResult().getResultId().getResultId(),
							remove_oldest_elements ? "" : (is_expired ? "expired" : "too many items"));
					if (simple_result.getNumRaisedCompletedEvents() < 1) {
						dropped_results.add(simple_result.getResult());
					}
					removeCollectedSimpleResult_NonLocked(simple_result);
                }
            }
		}

		// Drops are raised outside the lock, once it has been released.
		for (SimpleResult dropped_result: dropped_results) {
			raiseDropped(dropped_result);
		}
	}
}
