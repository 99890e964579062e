/*
 * Stores a circular area, given as a centre in degrees and a radius in meters, along with optional
 * speed and altitude rule values, entry and exit times, and a bounding box. The full constructor
 * derives that box in radians from the centre and radius. toLocation turns the centre into an
 * Android Location.
 */
package de.zenvimex.logistics.habbl.work.database;

import android.location.Location;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class GeoFence extends BaseModel {

    public String id;
    public String name;
    public double latitude;
    public double longitude;
    public double minLatitude;
    public double maxLatitude;
    public double minLongitude;
    public double maxLongitude;
    public boolean enabled;
    public float radius;
    public int sequence;
    public Integer code;
    public Integer subCode;
    public Integer flags;
    public Integer priority;
    public Integer minLevel;
    public Integer maxLevel;
    public Date creationDate;
    public Date lastEntered;
    public Date lastExited;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds; the int product fits before it is widened to
     * long.
     */
    private long oneDayMillis = 1000 * 60 * 60 * 24;

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Only latitude and longitude are copied; the provider string is a fixed label, and the radius
     * is not carried over.
     */
    public Location toLocation() {

        Location location = new Location("geoFence");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }

    public float getRadius() {
        return radius;
    }

    // The speed and altitude rule columns are stored in code/subCode/flags and minLevel/maxLevel/priority.
    public Integer getSpeed() {
        return code;
    }

    public Integer getSpeedComparator() {
        return subCode;
    }

    public Integer getSpeedPeakTime() {
        return flags;
    }

    public Integer getAltitude() {
        return minLevel;
    }

    public Integer getAltitudeComparator() {
        return maxLevel;
    }

    public Integer getAltitudePeakTime() {
        return priority;
    }

    public GeoFence() {
    }

    /**
     * Computes the bounding box from the centre and radius, which the no-argument constructor
     * leaves at 0; enabled is never set, so it stays false.
     */
    public GeoFence(String id, String name, double latitude, double longitude, float radius, int sequence, Date creationDate, Integer code, Integer subCode, Integer flags, Integer minLevel, Integer maxLevel, Integer priority) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.code = code;
        this.subCode = subCode;
        this.flags = flags;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.priority = priority;
        lastEntered = null;
        lastExited = null;

        double MAX_LAT = Math.toRadians(90d);
        double MIN_LAT = Math.toRadians(-90d);
        double MAX_LON = Math.toRadians(180d);
        double MIN_LON = Math.toRadians(-180d);

        double radLat = Math.toRadians(latitude);
        double radLon = Math.toRadians(longitude);

        // radius in meters
        double radDist = radius / 1000F / 6371F;

        // radDist is the radius as an angle in radians: meters / 1000 / 6371 km. For example, 500
        // m gives 0.5 / 6371 ≈ 0.0000785 rad. The latitude bounds are the centre plus or minus
        // that angle, and all four bound fields are in radians while latitude and longitude stay
        // in degrees.
        double minLat = radLat - radDist;
        this.minLatitude = minLat;
        double maxLat = radLat + radDist;
        this.maxLatitude = maxLat;

        // The longitude half-width is computed only when the box stays clear of both poles.
        // asin(sin d / cos lat) widens it toward the poles; at 60° latitude cos is 0.5, so the
        // half-width is about twice radDist.
        if (minLat > MIN_LAT && maxLat < MAX_LAT) {
            double deltaLon = Math.asin(Math.sin(radDist) / Math.cos(radLat));
            this.minLongitude = radLon - deltaLon;
            this.maxLongitude = radLon + deltaLon;
        } else {
            // When the box reaches a pole it spans every longitude, from -π to π, and minLatitude
            // is held at no less than -π/2.
            this.minLatitude = Math.max(minLat, MIN_LAT);
            this.maxLatitude = Math.max(maxLat, MAX_LAT);
            this.minLongitude = MIN_LON;
            this.maxLongitude = MAX_LON;
        }

        this.sequence = sequence;
        this.creationDate = creationDate;

    }

}
