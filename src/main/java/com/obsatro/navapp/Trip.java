package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import java.util.List;

import org.json.JSONObject;

/**
 * A representation of a real Trip
 */
public interface Trip extends Data {
    /**
     * Listener for the active trip.
     */
    public interface Listener extends Callback {
        /**
         * Notification listener for an active trip
         * @param trip an active trip
         */
        void onTripActive(Trip trip);
    }
    
    /**
     * Listener for trip planning results.
     */
    public interface PlanListener extends Callback {
        /**
         * Callback for the result of trip planning.
         * @param trip   Trip this callback belongs to
         * @param result Result of trip planning.
         */
        void onTripPlanResult(Trip trip, PlanResult result);
    }
    
    /**
     * Listener for trip info update stream, like remaining distance and time.
     */
    public interface ProgressListener extends Callback {
        /**
         * Update for remaining whole trip distance and time.
         * @param trip            Trip data is related to.
         * @param remainingLength Remaining whole trip distance.
         * @param remainingTime   Remaining whole trip time.
         */
        void onTripProgress(Trip trip, long remainingLength, int remainingTime);
        
        /**
         * Update (notification) for trip arrival.
         * @param trip Trip which is arriving.
         */
        void onTripArrival(Trip trip);
    }
    
    /**
     * Listener for trip info's and errors related to requesting them.
     */
    public interface InfoListener extends Callback {
        /**
         * Reports info's of the trip's waypoints.
         * @param trip     Trip data belongs to.
         * @param waypoint Info's of the waypoints.
         */
        void onInfo(Trip trip, List<RouteableInfo> waypoint);

        /**
         * Communicates an error.
         * @param error Error code detailing the error
         */
        void onError(Trip.RequestError error);
    }
    
    /**
     * Listener for the list of a Trip's waypoints.
     */
    public interface WaypointsListListener extends Callback {    
        /**
         * Communicates the list of the trip's waypoints
         * @param trip      Trip data belongs to.
         * @param waypoints List of waypoints
         */
        void onWaypointsResult(Trip trip, List<Routeable> waypoints);

        /**
         * Communicates an error.
         * @param error Error code detailing the error
         */
        void onError(Trip.RequestError error);
    }
    
    /**
     * Listener for waypoint removal results and errors.
     */
    public interface WaypointRemovedListener extends Callback {
        /**
         * This waypoint has been removed.
         * @param waypoint Waypoint which was removed.
         */
        void onWaypointRemoved(Routeable waypoint);

        /**
         * Reports a removal failure.
         */
        void onError(RequestError error);
    }
    
    /**
     * Listener for notifications about waypoint's ETA.
     */
    public interface EtaListener extends Callback {
        /**
         * Reports waypoint's ETA.
         * @param trip     Trip data belongs to.
         * @param waypoint Waypoint callback belongs to.
         * @param eta      Waypoint's ETA JSONObject structure.
         */
        void onEta(Trip trip, Routeable waypoint, JSONObject eta);

        /**
         * Communicates an error.
         * @param error Error code detailing the error
         */
        void onError(RequestError error);
    }
    
    /**
     * Errors for trip or waypoint requests.
     */
    public static enum RequestError {
        TRIP_NOT_FOUND,
        ROUTEABLE_NOT_FOUND
    }
    
    /**
     * Listener for a result of changing speedlimit
     */
    interface AlternativeSpeedLimitListener extends Callback {
        /**
         * Result of setting/clearing custom speed limit
         * @param result Result of the request
         */
        void onTripSpeedLimitResult(SpeedLimitResult result);
    }
    
    /**
     * The shape of the speed shield
     */
    enum SpeedShieldShape {
        NORMAL,
        USA,
        CANADA,
        ROUND,
        SQUARE
    }
    
    /**
     * The luminance of the speed shield
     */
    enum SpeedShieldLuminance {
    	HIGH,
        LOW
    }
    
    
    /**
     * Result of setting a new speedlimit
     */
    public static enum SpeedLimitResult {
        /**
         * Outcomes of setting or clearing a custom speed limit; only the last two are successes.
         */
        OUT_OF_RANGE,
        INVALID_URI,
        NO_ACTIVE_TRIP,
        SPEED_LIMIT_SET,
        SPEED_LIMIT_CLEARED
    }
    
    /**
     * Returns the final destination location
     * @return final destination location
     */
    Routeable getDestination();

    /**
     * Result of trip planning.
     */
    public static enum PlanResult{
        /**
         * Only PLAN_OK is success; every other value is a failure or cancellation.
         */
        PLAN_OK,

        UNKNOWN_ERROR,

        SOURCE_NOT_FOUND,

        DESTINATION_NOT_FOUND,

        NO_TRIP_FOUND,

        NO_TRIP_FOUND_CRITERIA_FAILED,
        
        TRIP_PLANNING_ABANDONED,

        TRIP_PLANNING_INTERRUPTED,

        TRIP_CANCELLED,
        
        TRIP_NOT_FOUND,

    	INVALID_DESTINATION,
        
        INVALID_WAYPOINT,
        
        TOO_MANY_WAYPOINTS,
        
        INVALID_CRITERIA,

        INVALID_TRACK
    }
}
