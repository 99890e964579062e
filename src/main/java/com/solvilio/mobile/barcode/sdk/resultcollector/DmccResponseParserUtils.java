/*
 * Pulls numeric ids out of two kinds of XML text. A read-result document yields contained result
 * ids, referred image ids and a format version from its result elements. An SVG graphics document
 * yields an image id from its root and referred result ids from its top-level groups. Both parsers
 * walk the text with one forward-only, depth-tracking reader and swallow parse errors, returning
 * whatever ids were gathered before the failure.
 */
package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.io.StringReader;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class DmccResponseParserUtils {
    private DmccResponseParserUtils() { /* Static class */ }

    /**
     * Each result element's id, image_id and version attributes are read independently. Missing or
     * non-numeric attributes are ignored, ids of zero or below are dropped, and the last version
     * seen wins.
     */
    public static XmlIds extractIdsFromReadXml(String xmlString) {
        XmlIds ret = new XmlIds();

        int firstResultId = -1;
        try {
            XmlTextReader reader = new XmlTextReader(xmlString);
            while (reader.readToFollowing("result")) {
                Integer id = reader.getAttributeInteger("id");
                if (id != null && id > 0) {
                    ret.containedResultIds.add(id);
                    // firstResultId starts at -1 and is only replaced while non-positive, so it
                    // keeps the first positive id seen.
                    if (firstResultId <= 0)
                        firstResultId = id;
                }

                Integer imageId = reader.getAttributeInteger("image_id");
                if (imageId != null && imageId > 0)
                    ret.referredImageIds.add(imageId);

                Integer xmlVersion = reader.getAttributeInteger("version");
                if (xmlVersion != null)
                    ret.xmlVersion = xmlVersion;
            }
        }
        catch (Exception e) {
            // Keep whatever was parsed before the error
        }

        // Example: result elements with ids 5 and 6, no image_id and no version give version 1,
        // contained {5,6} and referred images {5}. If any image_id appeared, the referred images
        // are left as parsed.
        if (ret.xmlVersion == -1) {
            // Old readXML doesn't have any attributes. So if we got no version, it's version 1
            ret.xmlVersion = 1;
            // Backwards compatibility: if no image is referred, use the first result id as the image id
            if (ret.containedResultIds.size() > 0 && ret.referredImageIds.size() == 0)
                ret.referredImageIds.add(firstResultId);
        }
        return ret;
    }

    static SvgIds extractIdsFromSvg(String svgString) {
        SvgIds ret = new SvgIds();
        int imageId = -1;

        try {
            XmlTextReader reader = new XmlTextReader(svgString);
            if (reader.readToFollowing("svg")) {
                // Depth 0 means the svg element is the document root; an svg found deeper
                // contributes no image id.
                if (reader.depth == 0) {
                    try {
                        imageId = Integer.valueOf(reader.getAttribute("id"));
                    }
                    catch (Exception e) {
                        // No usable image id on the root element
                    }
                }

                while (reader.readToFollowing("g")) {
                    // Only groups at depth 1, which are direct children of the root, are taken.
                    // The scan still passes through nested groups without recording them.
                    if (reader.depth == 1) {
                        try {
                            ret.referredResultIds.add(Integer.valueOf(reader.getAttribute("id")));
                        }
                        catch (Exception ex) {
                            // Skip groups without a numeric id
                        }
                    }
                } 
            }
        }
        catch (Exception e) {
            // Keep whatever was parsed before the error
        }

        // A zero, negative or unparsable root id leaves referredImageId at -1.
        if (imageId > 0) {
            ret.referredImageId = imageId;
        }
        else if (ret.referredResultIds.size() > 0) {
            // The image these graphics belong to cannot be determined here; referredImageId stays unset
        }

        return ret;
    }

    static class SvgIds {
        public int referredImageId = -1;
        public HashSet<Integer> referredResultIds = new HashSet<Integer>();
    }

    static class XmlIds {
        public HashSet<Integer> containedResultIds = new HashSet<Integer>();
        public HashSet<Integer> referredImageIds = new HashSet<Integer>();
        public int xmlVersion = -1;
    }

    private static class XmlTextReader {
        private XmlPullParser xpp;
        /**
         * -1 before any start tag, 0 on the root, 1 on its children. readToFollowing also uses it
         * to tell whether the parser still sits on its initial event.
         */
        int depth = -1;
        
        public XmlTextReader(String xmlString) throws XmlPullParserException {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader (xmlString));
        }
        
        public String getAttribute(String attr) {
        	return xpp.getAttributeValue(null, attr);
        }
        
        /**
         * Returns null when the attribute is absent or not a decimal integer, because
         * Integer.valueOf throws on both.
         */
        public Integer getAttributeInteger(String attr) {
            try {
                return Integer.valueOf(getAttribute(attr));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Advances in document order to the next start tag with this name, adjusting depth for
         * every start and end tag passed. Returns false at end of document or on any parser error.
         */
        public boolean readToFollowing(String name) {
            try {
            	int eventType = -1;
                	// After a match the parser still rests on the matched tag, so it must step
                	// past it or the same element would match again. Before the first match the
                	// current event is the document start, which is examined rather than skipped.
                	if (depth > -1) { 
                		eventType = xpp.next();
	                } else {
	                	eventType = xpp.getEventType();
	                }
            	
                while (eventType != xpp.END_DOCUMENT) {
                    if(eventType == xpp.START_TAG) {
                    	String Name = xpp.getName();
                    	depth++;
                        if (Name.equals(name)) {
                            return true;
                        }
                    } else if(eventType == xpp.END_TAG) {
                    	depth--;
                    }
                    eventType = xpp.next();
                }
            } catch (Exception ex) {
            	// Treat parser errors as end of input
            }

            return false;
        }
    }
}
