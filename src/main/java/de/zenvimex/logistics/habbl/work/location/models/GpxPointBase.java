/*
 * Shared fields of a GPX point as mapped by Simple XML: required lat and lon attributes plus
 * optional child elements for elevation, names, links, fix quality, satellite and dilution values,
 * and a timestamp. The fix element is stored as a small int through an annotated setter and getter
 * pair. The time element is handled the same way, as a Date parsed from UTC text. hasContent
 * reports whether anything beyond position, name and symbol is set.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import android.text.TextUtils;

import de.zenvimex.logistics.habbl.work.chat.DateTimeUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GpxPointBase implements Serializable {

    /**
     * lat and lon lack required = false, so a point missing either attribute cannot be read.
     */
    @Attribute(name = "lat")
    public Double latitude;
    @Attribute(name = "lon")
    public Double longitude;

    @Element(required = false, name = "ele")
    public Double height;

    @Element(required = false, name = "magvar")
    public Double magneticVariation;

    @Element(required = false, name = "geoidheight")
    public Double aboveMeanSeaLevel;

    @Element(required = false, name = "name")
    public String name;

    @Element(required = false, name = "cmt")
    public String comment;

    @Element(required = false, name = "desc")
    public String description;

    @Element(required = false, name = "src")
    public String source;

    @ElementList(required = false, inline = true, name = "link")
    public List<GpxLink> link = new ArrayList<>();

    @Element(required = false, name = "sym")
    public String gpsSymbolName;
    @Element(required = false, name = "type")
    public String type;

    /**
     * 0 means no fix value, and 1 to 4 stand for 2d, 3d, dgps and pps in that order.
     */
    private int fixType;
    @Element(required = false, name = "fix")
    public void setFixTypeByString(String fixTypeName) {
        // Matching is case-sensitive, so any other text, for example "none" or "3D", becomes 0.
        switch (fixTypeName) {
            case "2d":
                fixType = 1;
                break;
            case "3d":
                fixType = 2;
                break;
            case "dgps":
                fixType = 3;
                break;
            case "pps":
                fixType = 4;
                break;
            default:
                fixType = 0;
                break;
        }
    }

    @Element(required = false, name = "fix")
    public String getFixTypeByString() {

        // Inverse of the setter: 0 and unknown codes give null, so the fix element is left out
        // when writing.
        switch (fixType) {
            case 0:
                return null;
            case 1:
                return "2d";
            case 2:
                return "3d";
            case 3:
                return "dgps";
            case 4:
                return "pps";
            default:
                return null;
        }
    }

    @Element(required = false, name = "sat")
    public Integer numberOfSatellites;

    @Element(required = false, name = "hdop")
    public Double horizontalDilution;

    @Element(required = false, name = "vdop")
    public Double verticalDilution;

    @Element(required = false, name = "pdop")
    public Double positionDilution;

    @Element(required = false, name = "ageofdgpsdata")
    public Double secondsSinceLastDgpsUpdate;

    @Element(required = false, name = "dgpsid")
    public Integer idOfDgpsStationUsed;

    /**
     * The quoted 'Z' is literal text, so the UTC zone set on each formatter decides the offset.
     */
    private static String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public Date timestamp;

    /**
     * Returns the parsed UTC value passed through DateTimeUtils.toLocalTime.
     */
    public Date getTimestamp() {
        return DateTimeUtils.INSTANCE.toLocalTime(timestamp);
    }

    /**
     * Name, symbol and the coordinates are not checked, so a point holding only those reports
     * false.
     */
    public boolean hasContent() {
        boolean hasContent = false;
        if (!TextUtils.isEmpty(description)) hasContent = true;
        if (timestamp != null) hasContent = true;
        if (height != null) hasContent = true;
        if (magneticVariation != null) hasContent = true;
        if (aboveMeanSeaLevel != null) hasContent = true;
        if (!TextUtils.isEmpty(comment)) hasContent = true;
        if (!TextUtils.isEmpty(source)) hasContent = true;
        if (link != null && link.size() > 0) hasContent = true;
        if (!TextUtils.isEmpty(type)) hasContent = true;
        // Goes through the getter, so an unknown fix code counts as absent.
        if (!TextUtils.isEmpty(getFixTypeByString())) hasContent = true;
        if (numberOfSatellites != null) hasContent = true;
        if (horizontalDilution != null) hasContent = true;
        if (verticalDilution != null) hasContent = true;
        if (positionDilution != null) hasContent = true;
        if (secondsSinceLastDgpsUpdate != null) hasContent = true;
        if (idOfDgpsStationUsed != null) hasContent = true;

        return hasContent;
    }

    @Element(name = "time", required = false)
    public void setTimestampUtcString(String timestampUtc) {
        // Parses text such as 2018-01-20T13:39:18Z as UTC. A malformed value is logged, and
        // timestamp keeps its earlier value.
        SimpleDateFormat sdf = new SimpleDateFormat(timestampPattern, LocaleManager.getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            timestamp = sdf.parse(timestampUtc);
        } catch (ParseException e) {
            Logger.warningWithError(getClass(), "Can't parseIfInternet GPX point timestamp ", e);
        }
    }

    @Element(name = "time", required = false)
    public String getTimestampUtcString() {
        // Uses the same pattern and zone as the setter, so a parsed value gives back the same
        // text.
        SimpleDateFormat sdf = new SimpleDateFormat(timestampPattern, LocaleManager.getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(timestamp);
    }
}
