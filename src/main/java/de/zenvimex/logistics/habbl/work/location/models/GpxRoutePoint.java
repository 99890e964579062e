/*
 * Route point element rtept, with all its fields inherited from GpxPointBase.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "rtept", strict = false)
public class GpxRoutePoint extends GpxPointBase implements Serializable {
}
