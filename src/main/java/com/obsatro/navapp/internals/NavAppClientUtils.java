package com.obsatro.navapp.internals;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.NDSMapUpdateNetworkType;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.VehicleProfile;

/**
 * Factories that build data objects as proxies over DataObjectInvocationHandler, plus conversions
 * between degrees and micro-degrees.
 */
public class NavAppClientUtils {

	private static final int MICRO_DEGREES_PER_DEGREE = 1000000;
	
	/* package */ static double degreeFromMicroDegree(int microDegree) {
	
		// Integer micro-degrees to degrees, for example 52370000 becomes 52.37.
		return ((double) microDegree) / MICRO_DEGREES_PER_DEGREE;
	}
	
	public static NDSMapUpdateNetworkType makeNetworkType() {

		DataObjectInvocationHandler dialog = new DataObjectInvocationHandler(NDSMapUpdateNetworkType.class, Build.Version.API_LEVEL);

        // Network type, track and vehicle profile get a fresh uid; routeables are created without
        // one.
        ReflectionUtils.addNewUidToDataObject(dialog);
		return (NDSMapUpdateNetworkType) dialog.createProxyInstance();
	}
	
	static Routeable makeRouteable(double latitude, double longitude, int apiVersion) {

		DataObjectInvocationHandler dialog = new DataObjectInvocationHandler(Routeable.class, apiVersion);

		// Values are stored under the getter names, so the proxy's getLatitude and getLongitude
		// return them.
		dialog.setter("getLatitude", latitude);
		dialog.setter("getLongitude", longitude);
		return (Routeable) dialog.createProxyInstance();
	}

	/**
	 * Creates a Routeable object from micro degrees. It is the same as creating a
	 * Routeable and providing latitude and longitude in degrees, only with a different precision.
	 * @param latitude Latitude.
	 * @param longitude Longitude.
	 * @param apiVersion API level of the created object.
	 * @return Routeable object.
	 */
	public static Routeable makeRouteableFromMicroDegrees(int latitude, int longitude, int apiVersion) {

		DataObjectInvocationHandler dialog = new DataObjectInvocationHandler(Routeable.class, apiVersion);

		dialog.setter("getLatitude", degreeFromMicroDegree(latitude));
		dialog.setter("getLongitude", degreeFromMicroDegree(longitude));
		return (Routeable) dialog.createProxyInstance();
	}

	public static Track makeTrack() {

		DataObjectInvocationHandler dialog = new DataObjectInvocationHandler(Track.class, Build.Version.API_LEVEL);

        ReflectionUtils.addNewUidToDataObject(dialog);
		return (Track) dialog.createProxyInstance();
	}
	
	public static VehicleProfile makeVehicleProfile() {

		DataObjectInvocationHandler dialog = new DataObjectInvocationHandler(VehicleProfile.class, Build.Version.API_LEVEL);

        ReflectionUtils.addNewUidToDataObject(dialog);
		return (VehicleProfile) dialog.createProxyInstance();
	}
	
	public static int microDegreeFromDegree(double degree) {
	
		// The cast truncates toward zero, for example 4.8999999 becomes 4899999 and -0.0000015
		// becomes -1. Values beyond about 2147 degrees overflow int.
		return (int)(degree * MICRO_DEGREES_PER_DEGREE);
	}
}
