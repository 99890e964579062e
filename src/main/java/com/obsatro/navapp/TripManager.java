package com.obsatro.navapp;

import com.obsatro.navapp.internals.ApiType;

import java.util.List;

import org.json.JSONObject;

/**
 * Functioning sub-component of NavAppClient managing trips and trip planning.
 */
public interface TripManager {
    /**
     * Plans a trip to a destination through the given waypoints, using the given options.
     *
     * @param destination Trip destination
     * @param waypoints   List of intermediate waypoints
     * @param options     Optional params
     * @param callback    Listener for result updates.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void planTrip(Routeable destination, List<Routeable> waypoints, JSONObject options, Trip.PlanListener callback);
    
    /**
     * Plans a trip to a destination, passing the waypoints.
     *
     * @param destination Trip destination
     * @param waypoints   List of intermediate waypoints
     * @param callback    Listener for result updates.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void planTrip(Routeable destination, List<Routeable> waypoints, Trip.PlanListener callback);
    
    /**
     * Plans a trip to a destination.
     * Convenience method
     * @param destination Trip destination
     * @param callback    Listener for result updates.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void planTrip(Routeable destination, Trip.PlanListener callback);
    
    
    /**
     * Plans a trip along a track.
     *
     * @param track         Track made up of waypoints
     * @param options       Existing map with option values.
     * @param tripPlanner   Listener for result updates.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void planTrip(Track track, JSONObject options, Trip.PlanListener tripPlanner);

    /**
     * Retrieves trip's waypoints
     *
     * @param trip      the trip
     * @param callback  Listener for the waypoints list.
     */
    @ApiType(ApiType.Type.ONESHOT)
    public void getWaypoints(Trip trip, Trip.WaypointsListListener callback);

    /**
     * Removes waypoint from trip
     *
     * @param trip	  the trip
     * @param waypoint	Waypoint to remove.
     * @param removedListener	 Listener for the removal result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void removeWaypoint(Trip trip, Routeable waypoint, Trip.WaypointRemovedListener removedListener);

    /**
     * Registers a trip progress listener.
     *
     * @param infoListener       Progress update listener.
     */
    @ApiType(ApiType.Type.REGISTER)
    public void registerTripProgressListener(Trip.ProgressListener infoListener);

    /**
     * Unregisters a trip progress listener.
     *
     * @param infoListener       Progress update listener.
     */
    @ApiType(ApiType.Type.UNREGISTER)
    void unregisterTripProgressListener(Trip.ProgressListener infoListener);
    
    /**
     * Registers ETA update changes for provided listener.
     *
     * @param trip             the trip
     * @param infoListener     ETA update listener.
     */
    @ApiType(ApiType.Type.REGISTER)
    void registerWaypointsEtaChangeListener(Trip trip, Trip.InfoListener infoListener);

    /**
     * Unregisters ETA update changes for provided listener.
     *
     * @param listener        ETA update listener
     */
    @ApiType(ApiType.Type.UNREGISTER)
    public void unregisterWaypointsEtaChangeListener(Trip.InfoListener listener);

    /**
     * Requests for ETA for provided waypoint.
     * 
     * @param trip          the trip
     * @param routeable     the waypoint
     * @param callback Listener object to which reply (ETA) will be delivered.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void getWaypointEta(Trip trip, Routeable routeable, Trip.EtaListener callback);
	
    /**
     * Registers for arrival to any waypoint.
     *
     * @param arrivalListener       Listener for waypoint arrivals.
     */
    @ApiType(ApiType.Type.REGISTER)
    void registerWaypointsArrivalListener(Trip.InfoListener arrivalListener);

    /**
     * Unregisters for arrival to any waypoint.
     *
     * @param arrivalListener   Listener for waypoint arrivals.
     */
    @ApiType(ApiType.Type.UNREGISTER)
    void unregisterWaypointsArrivalListener(Trip.InfoListener arrivalListener);

    /**
     * Cancels trip.
     *
     * @param trip          Trip to be canceled
     * @param callback          Listener for trip callback.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void cancelTrip(Trip trip, Trip.PlanListener callback);

    /**
     * Sets the alternative speed limit to be displayed
     *
     * @param newSpeedLimit new speed limit
     * @param iconURI temporary icon uri for new speed limit
     * @param speedShieldShape enum of possible shapes of speed shield 
     * @param speedShieldLuminance enum of possible luminance of speed shield 
     * @param callback listener interface which fires call back with appropriate result
     */
    @ApiType(ApiType.Type.ONESHOT)
    void setAlternativeSpeedLimit(int newSpeedLimit, String iconURI, Trip.SpeedShieldShape speedShieldShape, Trip.SpeedShieldLuminance speedShieldLuminance, Trip.AlternativeSpeedLimitListener callback);
    
    /**
     * Clears the alternative speed limit.
     * 
     * @param clientListener Callback for reporting back the result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void clearAlternativeSpeedLimit(Trip.AlternativeSpeedLimitListener clientListener);

    /**
     * Retrieves the destination for provided trip.
     * 
     * @param trip	the trip
     * @param callback	Listener to callback
     */
    @ApiType(ApiType.Type.ONESHOT)
    void getDestination(Trip trip, Routeable.Listener callback);
    
    /**
     * Registers for trip specific events.
     * @param listener Callback to listen for trip events
     */
    @ApiType(ApiType.Type.REGISTER)
    void registerTripListener(Trip.Listener listener);
    
    /**
     * Unregisters for trip specific events.
     * @param listener Callback to listen for trip events
     */     
    @ApiType(ApiType.Type.UNREGISTER)
    void unregisterTripListener(Trip.Listener listener);
    
    /**
     * Retrieves the active trip.
     * @param callback callback receiving the active trip
     */     
    @ApiType(ApiType.Type.ONESHOT)
    void getActiveTrip(Trip.Listener callback);
}
