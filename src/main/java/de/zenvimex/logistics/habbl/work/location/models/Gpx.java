/*
 * Root of a GPX document as mapped by Simple XML: optional metadata plus waypoint, route and track
 * elements that repeat inline, along with version and creator attributes.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown elements be skipped when reading.
 */
@Root(name = "gpx", strict = false)
public class Gpx implements Serializable {

    @Element(required = false, name = "metadata")
    public GpxMetadata metadata;
    @ElementList(required = false, inline = true, name = "wpt")
    public List<GpxWaypoint> waypoints = new ArrayList<>();
    @ElementList(required = false, inline = true, name = "rte")
    public List<GpxRoute> routes = new ArrayList<>();
    @ElementList(required = false, inline = true, name = "trk")
    public List<GpxTrack> tracks = new ArrayList<>();

    /**
     * version and creator lack required = false, so both attributes must be present.
     */
    @Attribute(name = "version")
    public String version;
    @Attribute(name = "creator")
    public String creator;
}
