/*
 * Bounding box of GPX metadata. The corner values are read from attributes and kept as strings,
 * not parsed into numbers.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "bounds", strict = false)
public class GpxBounds implements Serializable {

    /**
     * All four attributes are optional, and a missing one stays null.
     */
    @Attribute(name = "minlat", required = false)
    public String minlat;
    @Attribute(name = "minlon", required = false)
    public String minlon;
    @Attribute(name = "maxlat", required = false)
    public String maxlat;
    @Attribute(name = "maxlon", required = false)
    public String maxlon;
}
