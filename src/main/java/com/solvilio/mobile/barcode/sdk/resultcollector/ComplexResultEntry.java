package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used internally to retain information about all received portions of a complex result. As the state of the complex result
 * evolves, this class's state updates accordingly.
 */
public class ComplexResultEntry  {
    private HashSet<Integer> containedResultIds = new HashSet<Integer>();
    private HashSet<Integer> referredResultIds = new HashSet<Integer>();
    private HashSet<Integer> containedImageIds = new HashSet<Integer>();
    private HashSet<Integer> referredImageIds = new HashSet<Integer>();
    private HashSet<SimpleResultId> expectedSimpleResults = new HashSet<SimpleResultId>();
    
    public EnumSet<ResultType> collectedResultTypes = EnumSet.noneOf(ResultType.class);
    public HashMap<SimpleResultId, SimpleResultEntry> simpleResults = new HashMap<SimpleResultId, SimpleResultEntry>();

    public ComplexResultEntry() {}
    
    /**
     * Creates a <code>ComplexResult</code> object from the entry's state, optionally skipping entries that have not arrived
     * @param entry entry to convert
     * @param arrivedOnly if true, only arrived results are included
     * @return <code>ComplexResult</code> object from internal state
     */
   public static ComplexResult convertToComplexResult(ComplexResultEntry entry, boolean arrivedOnly)  {
	   ComplexResult result = new ComplexResult();
	   HashSet<SimpleResultId> ids = new HashSet<SimpleResultId>(entry.getSimpleResults().size());
	   for(SimpleResultId id: entry.getSimpleResults().keySet()) {
		   if (ids.contains(id))
			   continue;
		   // A null result from a stored entry would throw here; with arrivedOnly false, entries
		   // still in transit are included.
		   if (arrivedOnly && !entry.getSimpleResults().get(id).getResult().isArrived())
			   continue;
		   result.getSimpleResults().add(entry.getSimpleResults().get(id).getResult());
		   ids.add(id);
	   }
	   return result;
   }

    static String getIdsAsString(Iterable<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            // The first id gets no leading comma, so {3,7} gives "3,7" and an empty set gives "".
            String delim = sb.length() > 0 ? "," : "";
            sb.append(String.format("%s%s", delim, id));
        }
        return sb.toString();
    }

    public static boolean isImageCollected(EnumSet<ResultType> resultTypes) {
        return resultTypes.contains(ResultType.IMAGE);
    }
    
    public static boolean isImageGraphicsCollected(EnumSet<ResultType> resultTypes) {
        return resultTypes.contains(ResultType.IMAGE_GRAPHICS);
    }

    public static boolean isResultIdCollected(EnumSet<ResultType> resultTypes) {
        return resultTypes.contains(ResultType.READ_XML);
    }

    private static <T> boolean overlaps(Set<T> mine, Set<T> others)
    {
        for (T k : others)
            if (mine.contains(k))
                return true;
        return false;
    }

    /**
     * An entry with the same SimpleResultId replaces the stored one, but its ids stay merged into
     * the sets, which only ever grow.
     */
    public void addSimpleResult(SimpleResultEntry entry) {
        simpleResults.put(entry.getResult().getResultId(), entry);
        collectedResultTypes.add(entry.getResult().getResultId().getType());
        for (int id : entry.containedResultIds)
            containedResultIds.add(id);
        for (int id : entry.containedImageIds)
            containedImageIds.add(id);
        for (int id : entry.referredResultIds)
            referredResultIds.add(id);
        for (int id : entry.referredImageIds)
            referredImageIds.add(id);
        for (SimpleResultId id : entry.expectedSimpleResults)
        	expectedSimpleResults.add(id);
    }

    /**
     * Returns a comma delimited set of the image IDs this result contains
     * @return comma delimited image IDs
     */
    public String getContainedImageIdsAsString() {
        return getIdsAsString(containedImageIds);
    }

    /**
     * Returns a comma delimited set of the result IDs this result contains
     * @return comma delimited result IDs
     */
    public String getContainedResultIdsAsString() {
        return getIdsAsString(containedResultIds);
    }

    /**
     * Returns a comma delimited set of the image IDs this result refers to
     * @return comma delimited image IDs
     */
    public String getReferredImageIdsAsString() {
        return getIdsAsString(referredImageIds);
    }

    /**
     * Returns a comma delimited set of the result IDs this result refers to
     * @return comma delimited result IDs
     */
    public String getReferredResultIdsAsString() {
        return getIdsAsString(referredResultIds);
    }
    
    /**
     * Gets internal state
     * @return internal state
     */
    public HashMap<SimpleResultId, SimpleResultEntry> getSimpleResults() {
    	return simpleResults;
    }

    public String getSimpleResultsAsString() {
        StringBuilder sb = new StringBuilder();
        for (SimpleResultId id : simpleResults.keySet()) {
            String delim = sb.length() > 0 ? "," : "";
            sb.append(String.format("%s%s[%d]", delim, id.getType(), id.getResultId()));
        }
        return sb.toString();
    }

    /**
     * filter must match the collected types exactly; a type collected beyond the filter also makes
     * the entry incomplete.
     */
    public boolean isComplete(EnumSet<ResultType> filter) {
    	// Are all the result types we're expecting actually present?
    	if (!collectedResultTypes.equals(filter))
    		return false;
    	
    	// Do we have a full complement of images?
        if (ComplexResultEntry.isImageCollected(collectedResultTypes))
            for (int imageId : referredImageIds)
                if (!containedImageIds.contains(imageId))
                    return false;

        // Result references are only checked once READ_XML has been collected; without it,
        // referred ids cannot be resolved and are ignored.
        if (ComplexResultEntry.isResultIdCollected(collectedResultTypes))
            for (int resultId : referredResultIds)
                if (!containedResultIds.contains(resultId))
                    return false;

        // Every expected simple result must be present, whichever types the filter names.
        for (SimpleResultId resultId : expectedSimpleResults)
            if (!simpleResults.containsKey(resultId))
                return false;

        return true;
    }

    /** Joins this complex result into the target complex result

    This joins our result with the target result only if we have some connection
    between our results. Returns true if we join.

    @param target
    @return true if merged (changed state), false otherwise (disjoint result IDs)
    */
    public boolean joinInto(ComplexResultEntry target) {

        // Joining happens when one side contains an id the other refers to, or both contain a
        // common result id; image ids both merely contain do not count.
        boolean joinRequired = overlaps(containedResultIds, target.referredResultIds)
            || overlaps(containedImageIds, target.referredImageIds)
            || overlaps(target.containedResultIds, referredResultIds)
            || overlaps(target.containedImageIds, referredImageIds)
            || overlaps(containedResultIds, target.containedResultIds)
            ;

        if (!joinRequired)
            return false;

        // Only the target changes; this entry keeps its state, so the caller should drop it after
        // a successful join.
        for (SimpleResultEntry e : simpleResults.values())
            target.addSimpleResult(e);
        return true;
    }

    @Override
    public String toString() {
    
    	return String.format("SimpleResults=(%s), Contains: Results=%s, Images=%s; RefersTo: Results=%s, Images=%s",
                getSimpleResultsAsString(),
                getContainedResultIdsAsString(),
                getContainedImageIdsAsString(),
                getReferredResultIdsAsString(),
                getReferredImageIdsAsString());
    }
}
