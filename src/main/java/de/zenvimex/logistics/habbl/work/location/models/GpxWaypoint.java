/*
 * Maps a GPX wpt element onto the shared point fields.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "wpt", strict = false)
public class GpxWaypoint extends GpxPointBase implements Serializable{
}
