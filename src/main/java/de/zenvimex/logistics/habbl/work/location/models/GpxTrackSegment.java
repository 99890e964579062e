/*
 * Maps a GPX trkseg element to the list of its inline trkpt children. With strict=false, unknown
 * child elements are skipped instead of failing.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "trkseg", strict = false)
public class GpxTrackSegment implements Serializable{

  /** List of all track segment points */
  @ElementList(inline = true, name = "trkpt", required = false)
  public List<GpxTrackPoint> trackPoints = new ArrayList<>();
}
