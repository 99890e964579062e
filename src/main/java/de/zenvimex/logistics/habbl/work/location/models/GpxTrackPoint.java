/*
 * Maps a GPX trkpt element onto the shared point fields.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "trkpt", strict = false)
public class GpxTrackPoint extends GpxPointBase implements Serializable{
}
