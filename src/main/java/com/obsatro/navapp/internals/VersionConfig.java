package com.obsatro.navapp.internals;

/**
 * This class contains configuration information for the NavApp Client Library like the Application Programming
 * Interface level and SDK version.
 * 
 */
public class VersionConfig {
    /**
     * Defines the API level for this NavApp Client Library.
     */
    public static final int API_LEVEL = 9;
    /**
     * Defines the SDK version for this NavApp Client Library.
     */
    public static final String SDK_VERSION = "0.15";
}
