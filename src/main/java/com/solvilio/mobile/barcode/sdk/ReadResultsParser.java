/*
 * Turns a ComplexResult into a ReadResults by picking out its typed SimpleResults. When READ_XML
 * results exist, the first is walked with an XmlPullParser: each result element becomes a
 * ReadResult, filled from the general section's status, full_string and symbology, and linked by
 * image_id to IMAGE and IMAGE_GRAPHICS results. Without XML, the first READ_STRING gives a single
 * result. The complexResult and results fields are reset by each parse call and read by the
 * helpers, so one instance must not run two parses at once.
 */
package com.solvilio.mobile.barcode.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * ReadResultsParser parses XML from a complexResult into a ReadResults.
 * 
 * 
 */
final class ReadResultsParser {

    private ComplexResult complexResult;
    private ArrayList<ReadResult> results;

    ReadResultsParser() {
        super();
    }

    /**
     * Worked cases: no READ_XML and two READ_STRINGs give one result holding the first string;
     * neither type gives an empty ReadResults.
     */
    ReadResults parse(ComplexResult complexResult) throws XmlPullParserException, java.io.IOException {
        this.complexResult = complexResult;
        results = new ArrayList<ReadResult>();

        String xmlResult = null;

        List<SimpleResult> xmlSimpleResults = findSimpleResultsByType(ResultType.READ_XML);

        if (xmlSimpleResults.isEmpty()) {
            // If no read XML is present, use the read string as the single result
            List<SimpleResult> readStringResults = findSimpleResultsByType(ResultType.READ_STRING);
            if (!readStringResults.isEmpty()) {
                ReadResult rr = new ReadResult();
                rr.setReadString(readStringResults.get(0).getDataAsString());
                results.add(rr);
            }
        }
        else {
            // Only the first read XML is used
            xmlResult = xmlSimpleResults.get(0).getDataAsString();
            parseReadXml(xmlResult);
        }

        // xmlResult stays null on the read string path, so the returned ReadResults then has no
        // XML.
        ReadResults r = new ReadResults(results, xmlResult);

        return r;
    }

    /**
     * "Direct Mark QR" is mapped to QR before the name scan; a string matching no Symbology name
     * falls back to UNKNOWN.
     */
    private ReaderDevice.Symbology symbologyFromXmlResultString(String xmlString) {
        if ("Direct Mark QR".equals(xmlString)) {
            return ReaderDevice.Symbology.QR;
        }

        for (ReaderDevice.Symbology symbology : ReaderDevice.Symbology.values()) {
            if (symbology.getName().equals(xmlString)) {
                return symbology;
            }
        }
        return ReaderDevice.Symbology.UNKNOWN;
    }

    /**
     * Returns the first SimpleResult matching both type and id in getSimpleResults order, or null
     * when none does.
     */
    private SimpleResult findSimpleResultByTypeAndId(ResultType type, int id) {
        for (SimpleResult res : complexResult.getSimpleResults()) {
            if (res.getResultId().getType().equals(type) && res.getResultId().getResultId() == id) {
                return res;
            }
        }
        return null;
    }

    /**
     * Never returns null; an empty list means no result of that type.
     */
    private List<SimpleResult> findSimpleResultsByType(ResultType type) {
        List<SimpleResult> resultsOfType = new ArrayList<SimpleResult>();
        for (SimpleResult res : complexResult.getSimpleResults()) {
            if (res.getResultId().getType().equals(type)) {
                resultsOfType.add(res);
            }
        }
        return resultsOfType;
    }

    private void parseReadXml(String readXml) throws XmlPullParserException, java.io.IOException {

        XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
        xpp.setInput(new StringReader(readXml));

        int eventType = xpp.getEventType();
        ReadResult currentResult = null;
        String currentNodeName = null;
        String currentEncoding = null;
        // These flags record which section the parser is in, so TEXT events know which field they
        // fill; inSubResult also turns on copying events into xmlResult.
        boolean inGeneralNode = false;
        boolean inValidationNode = false;
        boolean inSubResult = false;
        StringBuilder xmlResult = new StringBuilder();
        // The first result element met; it receives the whole input XML, and currentResult returns
        // to it after each later result closes.
        ReadResult topResult = null;

        // Iterate through the XML
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                // NOTHING: Do not process the document start event.
            } else if (eventType == XmlPullParser.START_TAG) {
                currentNodeName = xpp.getName();
                currentEncoding = xpp.getAttributeValue(null, "encoding");
                if ("general".equals(currentNodeName)) {
                    inGeneralNode = true;
                } else if ("validation".equals(currentNodeName)) {
                    inValidationNode = true;
                } else if ("result".equals(currentNodeName)) {
                    currentResult = new ReadResult();
                    if (topResult == null) {
                        // The "top" result node keeps a reference and holds the full XML.
                        topResult = currentResult;
                        topResult.setXml(readXml);
                    } else {
                        // We are parsing a sub-result.
                        // Notify the parser to record the full XML for this result.
                        inSubResult = true;
                        // The buffer is cleared per sub-result, and because inSubResult is already
                        // true, this result's own start tag is copied below.
                        xmlResult.setLength(0);
                    }

                    try {
                        // A missing image_id makes Integer.valueOf throw; the catch below then
                        // skips image and graphics, but the result is still added.
                        Integer imageId = Integer.valueOf(xpp.getAttributeValue(null, "image_id"));
                        SimpleResult imageResult = findSimpleResultByTypeAndId(ResultType.IMAGE, imageId);
                        if (imageResult != null) {
                            try {
                                // A failed Bitmap cast is caught here so the image graphics lookup
                                // still runs.
                                currentResult.setImage((Bitmap) imageResult.getData());
                            } catch (Throwable t) {
                                // Ignore image data that cannot be used as a Bitmap
                            }
                        }
                        SimpleResult imageGraphicsResult = findSimpleResultByTypeAndId(ResultType.IMAGE_GRAPHICS,
                                imageId);
                        if (imageGraphicsResult != null) {
                            currentResult.setImageGraphics(imageGraphicsResult.getDataAsString());
                        }
                    } catch (Exception e) {
                    }
                    // The current read result is now initialized, add it to the array list.
                    results.add(currentResult);
                }

                if (inSubResult == true) {
                    // The copy is rebuilt rather than raw: <result image_id="2"> becomes <result
                    // image_id="2" >, with values and text written as the parser returns them.
                    xmlResult.append("<" + xpp.getName() + " ");
                    for (int i = 0; i < xpp.getAttributeCount(); i++) {
                        xmlResult.append(xpp.getAttributeName(i) + "=" + "\"" + xpp.getAttributeValue(i) + "\"" + " ");
                    }
                    xmlResult.append(">");
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                String endTagName = xpp.getName();
                if (inSubResult == true) {
                    xmlResult.append("</" + xpp.getName() + ">");
                }

                if ("general".equals(endTagName)) {
                    inGeneralNode = false;
                } else if ("validation".equals(endTagName)) {
                    inValidationNode = false;
                } else if ("result".equals(endTagName)) {
                    // The sub-result gets its rebuilt XML; currentResult then falls back to
                    // topResult, so text after this close fills the top result's fields.
                    if (inSubResult == true) {
                        currentResult.setXml(xmlResult.toString());
                        inSubResult = false;
                    }
                    // Always reset the current result to the top result node.
                    currentResult = topResult;
                }

                // Cleared on every end tag so whitespace or text after a closing tag is not taken
                // as status, full_string or symbology content.
                currentNodeName = null;
            } else if (eventType == XmlPullParser.TEXT) {

                if (inSubResult == true) {
                    xmlResult.append(xpp.getText());
                }

                if (inGeneralNode) {
                    // Exceptions are swallowed, for example a general section before any result
                    // element, where currentResult is still null.
                    try {
                        if ("status".equals(currentNodeName)) {
                            // Only the exact text "GOOD READ" sets goodRead true; any other status
                            // text, such as "NO READ", sets it false.
                            if ("GOOD READ".equals(xpp.getText())) {
                                currentResult.setGoodRead(true);
                            } else {
                                currentResult.setGoodRead(false);
                            }
                        } else if ("full_string".equals(currentNodeName)) {
                            String fullString = xpp.getText();

                            // The read string is set only for base64 encoding; other or absent
                            // encodings leave it null. Both getBytes and the new String use the
                            // platform default charset.
                            if (currentEncoding != null) {
                                if ("base64".equals(currentEncoding)) {
                                    String base64Decoded = new String(Base64.decode(fullString.getBytes(), Base64.DEFAULT));
                                    currentResult.setReadString(base64Decoded);
                                }
                            }
                        } else if ("symbology".equals(currentNodeName)) {
                            currentResult.setSymbology(symbologyFromXmlResultString(xpp.getText()));
                        }
                    } catch (Exception e) {
                    }
                } else if (inValidationNode) {
                    try {
                        if ("status".equals(currentNodeName)) {
                            // no-op
                        } else if ("error".equals(currentNodeName)) {
                            // no-op
                        } else {
                            xpp.getText();
                        }
                    } catch (Exception e) {
                    }
                }

            }
            // next() advances to the following event; the loop stops at END_DOCUMENT, and parse
            // errors propagate as XmlPullParserException.
            eventType = xpp.next();
        }
    }
}
