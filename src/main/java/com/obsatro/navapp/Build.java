/*
 * Exposes library version data, read by reflection from a separate VersionConfig class when
 * Version is initialized. If that class is absent, the fields fall back to "-1" and 0. If the
 * class exists but a field is missing or inaccessible, initializing Version fails with a
 * RuntimeException, so any first access to Version fails. Neither Build nor Version can be
 * instantiated.
 */
package com.obsatro.navapp;

/**
 * Class containing meta information about the NavigationAppLibrary
 */
public class Build {
    
    /**
     * Throwing here keeps even reflective construction from producing an instance.
     */
    private Build() {
        throw new AssertionError();
    }
    
    /**
     * Version information about the NavigationAppLibrary
     */
    public static class Version {
        
        private static final String SDK_VERSION_NOT_AVAILABLE = "-1";
        private static final int API_LEVEL_NOT_AVAILABLE = 0;
        
        /**
         * Version of the NavAppLibrary
         * @deprecated Please use API_LEVEL instead
         */
        @Deprecated
        public static final String SDK_VERSION = readVersion();
        
        /**
         * API Level 
         */
        public static final int API_LEVEL = readApiLevel();
        
        
        private static String readVersion() {
            String version = SDK_VERSION_NOT_AVAILABLE;
            try {
                // getField finds only public members, so the field must be public; get(null) reads
                // it as a static value.
                version = (String) Class.forName("com.obsatro.navapp.internals.VersionConfig").getField("SDK_VERSION").get(null);
            } catch (ClassNotFoundException e) {
                version = SDK_VERSION_NOT_AVAILABLE;
            } catch (NoSuchFieldException e) {
                throw new RuntimeException("SDK_VERSION field not found in generated code - check SDK/build.xml");
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Is SDK_VERSION field non-static in generated code? - check SDK/build.xml");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Can't access SDK_VERSION field in generated code - check SDK/build.xml");
            }
            return version;
        }
        
        private static int readApiLevel() {
            int apiLevel = API_LEVEL_NOT_AVAILABLE;
            try {
                // The value comes back boxed, and the cast to Integer unboxes it, so API_LEVEL
                // must be an int or Integer field.
                apiLevel = (Integer) Class.forName("com.obsatro.navapp.internals.VersionConfig").getField("API_LEVEL").get(null);
            } catch (ClassNotFoundException e) {
                apiLevel = API_LEVEL_NOT_AVAILABLE;
            } catch (NoSuchFieldException e) {
                throw new RuntimeException("API_LEVEL field not found in generated code - check SDK/build.xml");
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("Is API_LEVEL field non-static in generated code? - check SDK/build.xml");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Can't access API_LEVEL field in generated code - check SDK/build.xml");
            }
            return apiLevel;
        }
        
        private Version() {
            throw new AssertionError();
        }
    }   
}
