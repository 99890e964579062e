/*
 * Maps a GPX trk element: the shared route/track fields plus its inline trkseg children, in a list
 * that stays empty when none appear.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "trk", strict = false)
public class GpxTrack extends GpxRouteTrackBase implements Serializable{

  /** List of track segments */
  @ElementList(inline = true, name = "trkseg", required = false)
  public List<GpxTrackSegment> trackSegments = new ArrayList<>();
}
