/*
 * Metadata block of a GPX file mapped by Simple XML. Plain fields map child elements directly. The
 * time element goes through the annotated setter and getter pair, which convert between UTC text
 * and the Date kept in time. hasContent tells whether any field was filled.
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

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "metadata", strict = false)
public class GpxMetadata implements Serializable {

    @Element(name = "name", required = false)
    public String name;

    @Element(required = false, name = "desc")
    public String description;

    @Element(required = false, name = "author")
    public GpxAuthor author;

    @Element(required = false, name = "copyright")
    public GpxCopyright copyright;

    @ElementList(required = false, inline = true, name = "link")
    public List<GpxLink> link = new ArrayList<>();

    /**
     * The quoted 'Z' is matched as literal text, not as a zone, so the UTC zone set on each
     * formatter decides the offset.
     */
    private static String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    // timestamp like 2018-01-20T13:39:18Z is datetime in UTC with Z indicating the Zero meridian
    public Date time;

    /**
     * Returns the parsed UTC value passed through DateTimeUtils.toLocalTime.
     */
    public Date getTime() {
        return DateTimeUtils.INSTANCE.toLocalTime(time);
    }

    @Element(required = false, name = "keywords")
    public String keywords;

    @Element(required = false, name = "bounds")
    public GpxBounds bounds;

    /**
     * version and creator carry no annotation, so Simple XML does not map them here; they only
     * matter to hasContent.
     */
    public String version;
    public String creator;

    /**
     * True once any single field is set. Empty strings and an empty link list do not count.
     */
    public boolean hasContent() {
        boolean hasContent = false;
        if (!TextUtils.isEmpty(creator)) hasContent = true;
        if (!TextUtils.isEmpty(version)) hasContent = true;
        if (!TextUtils.isEmpty(name)) hasContent = true;
        if (!TextUtils.isEmpty(description)) hasContent = true;
        if (author != null) hasContent = true;
        if (copyright != null) hasContent = true;
        if (link != null && link.size() > 0) hasContent = true;
        if (time != null) hasContent = true;
        if (!TextUtils.isEmpty(keywords)) hasContent = true;
        if (bounds != null) hasContent = true;

        return hasContent;
    }

    @Element(name = "time", required = false)
    public void setTimestampUtcString(String timestampUtc) {
        // A parse failure is logged, and time keeps its earlier value.
        SimpleDateFormat sdf = new SimpleDateFormat(timestampPattern, LocaleManager.getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            time = sdf.parse(timestampUtc);
        } catch (ParseException e) {
            Logger.warningWithError(getClass(), "Can't parseIfInternet GPX metadata time ", e);
        }
    }

    @Element(name = "time", required = false)
    public String getTimestampUtcString() {
        SimpleDateFormat sdf = new SimpleDateFormat(timestampPattern, LocaleManager.getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }
}
