/*
 * Creates the client entry point that routes service calls through one shared handler. The
 * constructor builds a single ClientInvocationHandler from the context and error callback. It then
 * wraps each of the six service interfaces in a dynamic proxy that forwards to that handler. The
 * getters hand out those same proxies, and close() is passed on to the shared handler. The make*
 * methods build local data objects through NavAppClientUtils instead of going through the handler.
 */
package com.obsatro.navapp.internals;

import android.content.Context;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.Debug;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navapp.GeoCoder;
import com.obsatro.navapp.LocationManager;
import com.obsatro.navapp.NDSMapUpdateNetworkType;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.TripEventManager;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.Utils;
import com.obsatro.navapp.VehicleProfile;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.api.util.LogUtils;

import java.lang.reflect.Proxy;

public class NavAppClientImpl implements NavAppClient {

    private static final String TAG = "NavAppClientImpl";
    
	private final ClientInvocationHandler mClientInvocationHandler;
	private final Debug mDebug;
	private final GeoCoder mGeoCoder;
	private final LocationManager mLocationManager;
	private final TripEventManager mTripEventManager;
	private final TripManager mTripManager;
	private final Utils mUtils;

	/**
	 * Creates a new NavApp module.
	 * 
	 * @param context The android application context.
	 */
	public NavAppClientImpl(Context context, ErrorCallback errorCallback) {

		if (Log.debugEnabled) {
			Log.debug(TAG, "constructor");
		}

        LogUtils.enableConfiguredFields();
		// Must be assigned before the createProxyInstance calls below, which read this field; a
		// null handler would make Proxy.newProxyInstance throw NullPointerException.
		mClientInvocationHandler = new ClientInvocationHandler(context, errorCallback);
		mUtils = (Utils) createProxyInstance(Utils.class);
		mTripManager = (TripManager) createProxyInstance(TripManager.class);
		mLocationManager = (LocationManager) createProxyInstance(LocationManager.class);
		mGeoCoder = (GeoCoder) createProxyInstance(GeoCoder.class);
		mTripEventManager = (TripEventManager) createProxyInstance(TripEventManager.class);
		mDebug = (Debug) createProxyInstance(Debug.class);
	}

    /**
     * The proxy implements only the given interface and is defined in that interface's class
     * loader. Every method called on it lands in the shared handler's invoke.
     */
    private Object createProxyInstance(Class<?> cls) {
		return Proxy.newProxyInstance(cls.getClassLoader(), new Class[] {
			cls }, mClientInvocationHandler
		);
	}

	@Override
	public void close() {

		if (Log.debugEnabled) {
			Log.debug(TAG, "close");
		}
		// The getters keep returning the same proxies after this call, because only the handler is
		// told to close.
		mClientInvocationHandler.close();
	}

	@Override
	public Debug getDebug() {

		return mDebug;
	}

	@Override
	public GeoCoder getGeoCoder() {
		
		return mGeoCoder;
	}

	@Override
	public LocationManager getLocationManager() {
		
		return mLocationManager;
	}

	@Override
	public TripEventManager getTripEventManager() {
		
		return mTripEventManager;
	}

	@Override
	public TripManager getTripManager() {
		
		return mTripManager;
	}

	@Override
	public Utils getUtils() {
		
		return mUtils;
	}

	@Override
	public NDSMapUpdateNetworkType makeNetworkType() {
		
		return NavAppClientUtils.makeNetworkType();
	}

	@Override
	public Routeable makeRouteable(double latitude, double longitude) {
		
		// The API level stamped on the routeable is the compiled-in Build constant, not a value
		// chosen by the caller.
		int version = Build.Version.API_LEVEL;
		return NavAppClientUtils.makeRouteable(latitude, longitude, version);
	}
	
	@Override
	public Track makeTrack() {
		
		return NavAppClientUtils.makeTrack();
	}

	@Override
	public VehicleProfile makeVehicleProfile() {
		
		return NavAppClientUtils.makeVehicleProfile();
	}
}
