package com.obsatro.navui.api.util;

import java.io.File;

/**
 * This class is only related to logging support.
 */
public abstract class LogUtils {

    /**
     * Sets field value to true if file with class name and field name exists in logMenuFolder
     * 
     * @param clazz
     *            Class with field to be changed
     * @param fieldName
     *            Field to be changed
     * @param logMenuFolder
     *            Folder containing configuration file
     */
    public static void enableFieldFromFile(final Class<?> clazz, final String fieldName, final File logMenuFolder) {
        // The file name is the simple class name, a dot and the field name, for example "Log.V".
        final File f = new File(logMenuFolder, clazz.getSimpleName() + "." + fieldName);
        // Only the presence of the file counts; its content is never read.
        if (f.exists()) {
            try {
                // The null target works only for a static field; a non-static field makes
                // setBoolean throw NullPointerException, which is not caught here. A field that is
                // not boolean gives IllegalArgumentException, also not caught.
                clazz.getDeclaredField(fieldName).setBoolean(null, true);
            } catch (final NoSuchFieldException e) {
                if (Log.errorEnabled) {
                    // No space before "in class", so the message reads for example "Vin class:
                    // Log".
                    Log.error("LogUtils", "Cannot enable log field: " + fieldName + "in class: "
                            + clazz.getSimpleName() + ". Field does not exist.");
                }
            } catch (final IllegalAccessException e) {
                if (Log.errorEnabled) {
                    Log.error("LogUtils", "Cannot enable log field: " + fieldName + "in class: "
                            + clazz.getSimpleName() + ". Field cannot be modified due to IllegalAccessException.");
                }
            }
        }
    }

    /**
     * A fixed absolute path; nothing here checks that it exists.
     */
    private static String getLogDirectory() {
        return "/mnt/sdcard/ttndata/files/";
    }

    /**
     * Tries to enable the configured fields of {@link Log}: for each field name a file
     * "Classname.FieldName" is looked up under .../files/NavAppLogEnable/.
     */
    public static void enableConfiguredFields() {
        // The leading slash in the child name still resolves under the parent directory in
        // java.io.File.
        final File logMenuFolder = new File(getLogDirectory(), "/NavAppLogEnable/");

        // These names must match declared fields of Log exactly; a name that is not declared only
        // produces an error log entry.
        enableFieldFromFile(Log.class, "V", logMenuFolder);
        enableFieldFromFile(Log.class, "P", logMenuFolder);
        enableFieldFromFile(Log.class, "MEM", logMenuFolder);
        enableFieldFromFile(Log.class, "ENTRY", logMenuFolder);
        enableFieldFromFile(Log.class, "EXIT", logMenuFolder);
        enableFieldFromFile(Log.class, "INVALID_LOG_EXCEPTION", logMenuFolder);
        enableFieldFromFile(Log.class, "JSON", logMenuFolder);
        enableFieldFromFile(Log.class, "REFLECTION_VERBOSE", logMenuFolder);
    }

}
