package com.solvilio.mobile.barcode.sdk;

import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * ReadResults contains a {@link ArrayList} of {@link ReadResult}s returned by a
 * decode attempt, and contains all results associated with the job. This includes all results of all sub-levels (e.g used Tools) of the resultgraph.
 * 
 * 
 */

public class ReadResults implements Serializable, Iterable<ReadResult> {

    private static final long serialVersionUID = 1L;

    /**
     * Index 0 holds the top result; later entries are the sub-results, in document order.
     */
    private ArrayList<ReadResult> results = new ArrayList<ReadResult>();
    private String xml;

    ReadResults() {
    }
    
    /**
     * The list is kept as passed in, not copied.
     */
    ReadResults(ArrayList<ReadResult> results, String xml) {
        this.results = results;
        this.xml = xml;
    }

    /**
     * Generates a ReadResults object from a ComplexResult object.
     * 
     * @param complexResult
     *            The ComplexResult
     * @return ReadResult parsed from complexResult
     * @throws XmlPullParserException
     *             as thrown by the XmlPullParser
     */
    public static ReadResults parse(ComplexResult complexResult) throws XmlPullParserException, java.io.IOException {
        ReadResultsParser parser = new ReadResultsParser();
        ReadResults readResults = parser.parse(complexResult);
        return readResults;
    }
    
    /**
     * Returns the number of individual ReadResult instances contained in the ReadResults
     * 
     * @return the number of individual ReadResult instances contained in the ReadResults
     */
    public int getCount() {
        return results.size();
    }

    /**
     * Returns the ReadResult at 'index'
     * 
     * @return the ReadResult at 'index'
     */
    public ReadResult getResultAt(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return results.get(index);
    }

    /**
     * Returns the sub-results held by the ReadResults
     * 
     * @return the sub-results held by the ReadResults
     */
    public List<ReadResult> getSubResults() {
        // Sub-results are all results with an index > 0
        if (results.size() > 1) {
            // The returned list is a view backed by results, so changes to either show up in the
            // other.
            return results.subList(1, results.size());
        } else {
            // Returns null rather than an empty list when there are no sub-results.
            return null;
        }
    }

    /**
     * Returns the result XML.
     * This XML string includes the XML of all subresults in case the job contains a resultgraph.
     * @return the result XML. This XML string includes the XML of all subresults in case the job contains a resultgraph.
     */
    public String getXml(){
    	return this.xml;
    	
    }

    /**
     * Returns an iterator over the ReadResult instances contained in this
     * ReadResults instance.
     * 
     * @return an iterator over the ReadResult instances contained in this
     *         ReadResults instance.
     */
    @Override
    public Iterator<ReadResult> iterator() {
        return results.iterator();
    }


}
