/*
 * Route element: the shared route and track fields come from GpxRouteTrackBase, and its rtept
 * children are read inline into routePoints.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "rte", strict = false)
public class GpxRoute extends GpxRouteTrackBase implements Serializable {

    @ElementList(required = false, inline = true, name = "rtept")
    public List<GpxRoutePoint> routePoints = new ArrayList<>();
}
