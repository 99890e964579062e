package com.obsatro.navapp;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * Our client for interaction with the Navigation Application
 */
public interface NavAppClient {
    /**
     * Intent action for launching the navigation application
     */
    final String ACTION_LAUNCH_NAVAPP = "com.obsatro.navapp.ACTION_LAUNCH_NAVAPP";
    
    /**
     * Factory for creating a NavAppClient object
     */
    public static class Factory {
        /**
         * Must match the implementation's public constructor parameter types exactly.
         */
        private static final Class<?>[] CONSTRUCTOR_SIG = {Context.class, ErrorCallback.class};
        
        /**
         * Creates a new NavAppClient object and returns it.
         * @param context valid context of the process for which the client is made
         * @param errCb An ErrorCallback which is used to notify about unrecoverable 
         * errors and disconnect events 
         * @return the NAVAPP client
         */
        @SuppressWarnings("unchecked")
        public static <T extends NavAppClient> T make(Context context, ErrorCallback errCb) {
            if (context == null) {
                throw new IllegalArgumentException("Context is null");
            }
            if (errCb == null) {
                throw new IllegalArgumentException("Listener is null");
            }
            try {
                // Loaded by name so this interface does not depend on the implementation class at
                // compile time.
                return (T) Class.forName("com.obsatro.navapp.internals.NavAppClientImpl").getConstructor(CONSTRUCTOR_SIG).newInstance(context, errCb);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Can't find an implementation for the NavAppClient interface", e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Can't find a valid constuctor for the NavAppClient implementation", e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Invalid arguments for the NavAppClient - library mismatch?", e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Can't create the NavAppClient", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Can't access NavAppClient constructor", e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed creating the NavAppClient - is NavApp installed?", e);
            }
            
        }
        
        private Factory() {
            throw new AssertionError();
        }
    }
    
    /**
     * @return Debug - object used for debug purposes
     */
    Debug getDebug();

    /**
     * @return  a GeoCoder object used for geocoding operations
     */
    GeoCoder getGeoCoder();

    /**
     * @return  a LocationManager object used for getting and distributing locations 
     */
    LocationManager getLocationManager();

    /**
     * @return Creates a Track object used for managing planning operations which involve more locations. For more info refer to the TripManager
     */
    Track makeTrack();

    /**
     * Create a NDS map update network type which can be used in TripManager's
     * options to indicate the network type. @see TripManager
     * @return NDSMapUpdateNetworkType
     */
    NDSMapUpdateNetworkType makeNetworkType();

    /**
     * Makes a Routeable out of a lat/lon coordinate
     * @param latitude latitude
     * @param longitude longitude
     * @return Routeable
     */
    Routeable makeRouteable(double latitude, double longitude);

    /**
     * @return creates a VehicleProfile object used for specifying the vehicle parameters prior to trip planning
     */
    VehicleProfile makeVehicleProfile();

    /**
     * @return a TripEventManager object used to react to trip events
     */
    TripEventManager getTripEventManager();

    /**
     * @return a TripManager object used for planning, canceling and such operations
     */
    TripManager getTripManager();

    /**
     * @return  an Utils object
     */
    Utils getUtils();

    /**
     * Close the client
     */
    void close();
}
