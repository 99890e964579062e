/*
 * Null-tolerant readers for Gson trees. Each one returns a typed value, or a caller-supplied or
 * freshly made empty default when the element is null, JSON null or of the wrong kind, and each
 * one runs its check through isValidElement. A lazily created shared instance carries a lazily
 * created Gson for callers that need full serialization.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonHelper {
    /**
     * Filled by the first call to getInstance, which happens while the class is initialized,
     * through the instance field below.
     */
    private static GsonHelper sharedInstance;

    /** The shared helper, for the callers that reach it as a field. */
    public static final GsonHelper instance = getInstance();
    private Gson gson;

    /**
     * The blank check applies only to primitives: a number or boolean passes because its string
     * form is not empty, while "" fails. Objects and arrays pass whatever their contents.
     */
    public static boolean isValidElement(JsonElement element, boolean checkBlank) {
        if (element == null || element.isJsonNull()) {
            return false;
        }

        if (checkBlank && element.isJsonPrimitive()) {
            return !TextUtils.isEmpty(element.getAsString());
        }

        return true;
    }

    /**
     * A primitive that is not a boolean is read with Boolean.parseBoolean, so the text "yes" gives
     * false, not the default.
     */
    public static boolean getBoolean(JsonElement element, boolean defaultValue) {
        return isValidElement(element, false) && element.isJsonPrimitive() ? element.getAsBoolean() : defaultValue;
    }

    /**
     * Only a missing or non-primitive element gives the default; a primitive with non-numeric text
     * such as "abc" throws NumberFormatException.
     */
    public static double getDouble(JsonElement element, double defaultValue) {
        return isValidElement(element, false) && element.isJsonPrimitive() ? element.getAsDouble() : defaultValue;
    }

    /**
     * With rounding on, the value is scaled by 10^7, rounded and scaled back, keeping seven
     * decimal places: 1.23456789 becomes about 1.2345679.
     */
    public static float getFloat(JsonElement element, float defaultValue, boolean roundToHardware) {
        float value = isValidElement(element, false) && element.isJsonPrimitive() ? element.getAsFloat() : defaultValue;
        if (!roundToHardware) {
            return value;
        }
        float adjustmentFactor = (float) Math.pow(10.0, 7.0);
        return Math.round(value * adjustmentFactor) / adjustmentFactor;
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static GsonHelper getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GsonHelper();
        }
        return sharedInstance;
    }

    /**
     * A JSON number is cut toward zero by intValue, so 2.9 gives 2, while numeric text such as
     * "2.9" throws NumberFormatException.
     */
    public static int getInt(JsonElement element, int defaultValue) {
        return isValidElement(element, false) && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
    }

    /**
     * A valid array is returned as the same object, so changes to it reach the source tree;
     * otherwise a new empty array is made on each call.
     */
    public static JsonArray getArray(JsonElement element) {
        return isValidElement(element, false) && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /**
     * The default is returned as passed, so a null default can come back.
     */
    public static JsonArray getArrayOrDefault(JsonElement element, JsonArray defaultValue) {
        return isValidElement(element, false) && element.isJsonArray() ? element.getAsJsonArray() : defaultValue;
    }

    /**
     * The element itself, or an empty object when it is missing, so callers can always take its
     * JSON text.
     */
    public static JsonElement getJson(JsonElement element) {
        return isValidElement(element, false) ? element : new JsonObject();
    }

    /**
     * Returns a new empty object for anything that is not a JSON object, including arrays and
     * primitives.
     */
    public static JsonObject getObject(JsonElement element) {
        return isValidElement(element, false) && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * The default is returned as passed, so a null default can come back.
     */
    public static JsonObject getObjectOrDefault(JsonElement element, JsonObject defaultValue) {
        return isValidElement(element, false) && element.isJsonObject() ? element.getAsJsonObject() : defaultValue;
    }

    /**
     * Runs the blank check, so an empty string gives the default; numbers and booleans come back
     * as their text, for example 42 gives "42".
     */
    public static String getString(JsonElement element, String defaultValue) {
        return isValidElement(element, true) && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    /**
     * The value as it is (a text or a translation object), or an empty object when it is missing.
     */
    public static JsonElement safeElement(JsonElement element) {
        return isValidElement(element, false) ? element : new JsonObject();
    }

    /**
     * Created on the first call and reused afterwards by this instance.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
