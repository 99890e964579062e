/*
 * Static app-wide helpers: a fixed name-to-icon table with a fallback chosen by element type,
 * theme lookups that read the saved user data to pick a style and logo resources, resolution of
 * theme attributes to colors, resource ids and drawables, wrapping of plain text into a
 * translation JSON object, and formatting and parsing of server timestamps that branches on the
 * Android version. A few mutable static fields hold state that every caller shares. The static
 * initializer builds the icon table, the shared UTC format and the accent list before any method
 * can run, so getIcon, getIconOrDefault and resolveIconName always see a complete map.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.habbl.R;
import com.mikepenz.iconics.typeface.IIcon;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.enums.Theme;
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModuleOutlined;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class Globals {

    public static boolean isReady;

    /**
     * Not initialized in this class, so it stays null until some caller assigns a list; each entry
     * pairs two strings with a Bundle.
     */
    public static ArrayList<kotlin.Triple<String, String, android.os.Bundle>> pendingList;

    /**
     * One shared Pair whose two members are both null, handed out to every reader.
     */
    public static Pair<String, Class<?>> emptyPair = new Pair<>(null, null);

    public static ConfigurationChangedEvent lastConfigurationEvent;

    /** Set by the scanner once the camera permission was granted. */
    public static boolean permissionGranted;

    /** Set while a cargo scan applies several changes at once. */
    public static boolean bulkChangeActive;

    /**
     * Not initialized here; it is null until some caller assigns an element.
     */
    public static Element currentElement;

    /**
     * Built once in the static block and used by parseUtcDate; its pattern has no zone field, so
     * the UTC zone set on it decides which instant a text stands for.
     */
    public static final DateFormat utcDateFormat;

    /**
     * Keys are the icon names used by the callers, values are IIcon constants; once the static
     * block wraps it as unmodifiable, any put or remove through this reference throws
     * UnsupportedOperationException.
     */
    public static Map iconsByName;
    /**
     * Ten theme attribute ids in fixed order, index 0 through 9; Arrays.asList gives a fixed-size
     * list, so add and remove throw.
     */
    public static final List accentColorAttrs;

    static {
        // Several keys are aliases for the same icon, such as "truck" and "localshipping",
        // "document" and "file", "lkwstarted" and "truckdeparture"; a lookup by either name gives
        // the same constant.
        Map iconMap = new HashMap();
        iconMap.put("attention", GoogleIconFontModule.Icon.gif_error);
        iconMap.put("refresh", GoogleIconFontModule.Icon.gif_sync);
        iconMap.put("alldone", GoogleIconFontModule.Icon.gif_done_all);
        iconMap.put("audiotrack", GoogleIconFontModule.Icon.gif_music_note);
        iconMap.put("split", GoogleIconFontModule.Icon.gif_call_split);
        iconMap.put("launch", GoogleIconFontModule.Icon.gif_open_in_new);
        iconMap.put("barcode", HabblIconFontModule.Icon.hif_barcode);
        iconMap.put("box", HabblIconFontModule.Icon.hif_box);
        iconMap.put("picture", GoogleIconFontModule.Icon.gif_image);
        iconMap.put("checkbox", GoogleIconFontModuleOutlined.Icon.gio_assignment_turned_in_outlined);
        iconMap.put("document", GoogleIconFontModuleOutlined.Icon.gio_insert_drive_file_outlined);
        iconMap.put("mail", GoogleIconFontModule.Icon.gif_email);
        iconMap.put("remove", GoogleIconFontModule.Icon.gif_remove);
        iconMap.put("done", GoogleIconFontModuleOutlined.Icon.gio_check_circle_outlined);
        iconMap.put("movies", GoogleIconFontModule.Icon.gif_ondemand_video);
        iconMap.put("help", GoogleIconFontModule.Icon.gif_help);
        iconMap.put("upload", GoogleIconFontModule.Icon.gif_cloud_upload);
        iconMap.put("licenseidcard", HabblIconFontModule.Icon.hif_idcard);
        iconMap.put("information", GoogleIconFontModule.Icon.gif_info);
        iconMap.put("camera", GoogleIconFontModule.Icon.gif_photo_camera);
        iconMap.put("circle", GoogleIconFontModule.Icon.gif_radio_button_unchecked);
        iconMap.put("list", GoogleIconFontModule.Icon.gif_list);
        iconMap.put("trashcan", GoogleIconFontModuleOutlined.Icon.gio_delete_outlined);
        iconMap.put("note", GoogleIconFontModule.Icon.gif_assignment);
        iconMap.put("place", GoogleIconFontModule.Icon.gif_room);
        iconMap.put("pause", GoogleIconFontModule.Icon.gif_free_breakfast);
        iconMap.put("person", GoogleIconFontModule.Icon.gif_person);
        iconMap.put("arrow", GoogleIconFontModule.Icon.gif_chevron_right);
        iconMap.put("location", GoogleIconFontModule.Icon.gif_gps_fixed);
        iconMap.put("resttime", GoogleIconFontModule.Icon.gif_hotel);
        iconMap.put("start", GoogleIconFontModuleOutlined.Icon.gio_flag_outlined);
        iconMap.put("pencil", GoogleIconFontModule.Icon.gif_edit);
        iconMap.put("refuel", GoogleIconFontModule.Icon.gif_local_gas_station);
        iconMap.put("temperature", HabblIconFontModule.Icon.hif_thermometer);
        iconMap.put("phone", GoogleIconFontModule.Icon.gif_call);
        iconMap.put("phonematerial", GoogleIconFontModule.Icon.gif_phone_in_talk);
        iconMap.put("warning", GoogleIconFontModule.Icon.gif_warning);
        iconMap.put("waittimestart", HabblIconFontModule.Icon.hif_timer_start);
        iconMap.put("waittimeend", HabblIconFontModule.Icon.hif_timer_end);
        iconMap.put("web", GoogleIconFontModule.Icon.gif_language);
        iconMap.put("workflow", HabblIconFontModule.Icon.hif_workflow);
        iconMap.put("time", GoogleIconFontModule.Icon.gif_access_time);
        iconMap.put("timetracking", GoogleIconFontModule.Icon.gif_timer);
        iconMap.put("aim", HabblIconFontModule.Icon.hif_goal_flag);
        iconMap.put("signature", HabblIconFontModule.Icon.hif_signature);
        iconMap.put("selection", HabblIconFontModule.Icon.hif_selection);
        iconMap.put("file", GoogleIconFontModuleOutlined.Icon.gio_insert_drive_file_outlined);
        iconMap.put("sort", HabblIconFontModule.Icon.hif_drag_handle);
        iconMap.put("decision", HabblIconFontModule.Icon.hif_decision_tree);
        iconMap.put("toggle", GoogleIconFontModule.Icon.gif_toggle_on);
        iconMap.put("exchange", GoogleIconFontModule.Icon.gif_swap_horiz);
        iconMap.put("dangerousgoods", HabblIconFontModule.Icon.hif_dangerousgoods);
        iconMap.put("iconadd", HabblIconFontModule.Icon.hif_add);
        iconMap.put("money", HabblIconFontModule.Icon.hif_money);
        iconMap.put("lkwstarted", HabblIconFontModule.Icon.hif_geofence_outside);
        iconMap.put("lkwarrived", HabblIconFontModule.Icon.hif_geofence_inside);
        iconMap.put("palletunload", HabblIconFontModule.Icon.hif_load);
        iconMap.put("palletunloaddone", HabblIconFontModule.Icon.hif_unload);
        iconMap.put("localshipping", HabblIconFontModule.Icon.hif_truck_moving);
        iconMap.put("lkwnext", HabblIconFontModule.Icon.hif_truck_ok);
        iconMap.put("truckthermo", HabblIconFontModule.Icon.hif_truck_side_trailer_normal_half_liquid_cooled);
        iconMap.put("lkwnotok", HabblIconFontModule.Icon.hif_truck_not_ok);
        iconMap.put("truck", HabblIconFontModule.Icon.hif_truck_moving);
        iconMap.put("trucknext", HabblIconFontModule.Icon.hif_truck_ok);
        iconMap.put("trucknotok", HabblIconFontModule.Icon.hif_truck_not_ok);
        iconMap.put("packageload", HabblIconFontModule.Icon.hif_p_load);
        iconMap.put("packageunload", HabblIconFontModule.Icon.hif_p_unload);
        iconMap.put("truckdeparture", HabblIconFontModule.Icon.hif_geofence_outside);
        iconMap.put("truckarrival", HabblIconFontModule.Icon.hif_geofence_inside);
        iconMap.put("truckload", HabblIconFontModule.Icon.hif_load);
        iconMap.put("truckunload", HabblIconFontModule.Icon.hif_unload);
        iconMap.put("parcelload", HabblIconFontModule.Icon.hif_p_load);
        iconMap.put("parcelunload", HabblIconFontModule.Icon.hif_p_unload);
        iconMap.put("delivery", HabblIconFontModule.Icon.hif_delivery);
        iconMap.put("deliveryfailed", HabblIconFontModule.Icon.hif_deliveryfailed);
        iconMap.put("exit-run", HabblIconFontModule.Icon.hif_exit_run);
        iconMap.put("cargo-scan", HabblIconFontModule.Icon.hif_cargoscan);
        iconMap.put("phonesos", HabblIconFontModule.Icon.hif_phone_sos);

        // Wrapped only after every put, because the unmodifiable view rejects further changes.
        iconsByName = Collections.unmodifiableMap(iconMap);

        // Millisecond precision and no offset in the text; the next line makes parse read the
        // wall-clock fields as UTC instead of the device zone.
        utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", LocaleManager.getLocale());
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        accentColorAttrs = Arrays.asList(R.attr.color_accent_1_themed, R.attr.color_accent_2_themed, R.attr.color_accent_3_themed,
            R.attr.color_accent_4_themed, R.attr.color_accent_5_themed, R.attr.color_accent_6_themed, R.attr.color_accent_7_themed,
            R.attr.color_accent_8_themed, R.attr.color_accent_9_themed, R.attr.color_accent_10_themed
        );
    }

    /**
     * Builds a two-entry list that ColorStateList checks in order: the first entry matches when
     * the view is activated and gives the themed primary color; the second, a negated state,
     * matches every other case and gives the grey color. The primary color comes from the passed
     * context's theme, while the grey is read through App.getInstance().
     */
    public static ColorStateList buildPrimaryColorStateList(Context context) {
        int primaryColor = resolveAttrData(context, R.attr.color_primary_themed);
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_activated},   // active
                new int[]{-android.R.attr.state_activated},  // not active
        };
        int[] colors = new int[]{
            primaryColor,
                ContextCompat.getColor(App.getInstance(), R.color.greyMinimal)
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Returns null and logs at info level when the text cannot be parsed. DateFormat.parse(String)
     * may stop before the end of the text, so any trailing characters after the milliseconds do
     * not cause a failure.
     */
    public static Date parseUtcDate(String dateUtcString) {
        try {
            return utcDateFormat.parse(dateUtcString);
        }
        catch (ParseException e) {
            Logger.info(Globals.class, "fromUtcStringToDate");
            return null;
        }
    }

    /**
     * A known key wins over the element type: getIcon("box", 13) gives the box icon. The literal
     * "___" key and any unknown or null key fall to the type switch, so getIcon("unknown", 3)
     * gives the barcode icon. Types 2 and 4 share the box icon and 23 and 24 share the cargo-scan
     * icon. Types 16 and 20, and any value outside 1 to 24, reach the default and get "note".
     * Every key read in the switch exists in the map, so the result is never null.
     */
    public static IIcon getIcon(String iconKey, int elementType) {
        if (!"___".equals(iconKey) && iconsByName.containsKey(iconKey)) {
            return (IIcon) iconsByName.get(iconKey);
        }

        switch (elementType) {
            case 1: return (IIcon) iconsByName.get("place");
            case 2:
            case 4: return (IIcon) iconsByName.get("box");
            case 3: return (IIcon) iconsByName.get("barcode");
            case 5: return (IIcon) iconsByName.get("camera");
            case 6: return (IIcon) iconsByName.get("checkbox");
            case 7: return (IIcon) iconsByName.get("selection");
            case 8: return (IIcon) iconsByName.get("decision");
            case 9: return (IIcon) iconsByName.get("file");
            case 10: return (IIcon) iconsByName.get("web");
            case 11: return (IIcon) iconsByName.get("launch");
            case 12: return (IIcon) iconsByName.get("location");
            case 13: return (IIcon) iconsByName.get("phone");
            case 14: return (IIcon) iconsByName.get("signature");
            case 15: return (IIcon) iconsByName.get("done");
            case 17: return (IIcon) iconsByName.get("exchange");
            case 18: return (IIcon) iconsByName.get("workflow");
            case 19: return (IIcon) iconsByName.get("pencil");
            case 21: return (IIcon) iconsByName.get("toggle");
            case 22: return (IIcon) iconsByName.get("sort");
            case 23:
            case 24:
                return (IIcon) iconsByName.get("cargo-scan");
            default: return (IIcon) iconsByName.get("note");
        }
    }

    /**
     * Unlike getIcon there is no element-type fallback and "___" gets no special handling; when
     * the tag is absent the caller's default is returned as given, even if it is null.
     */
    public static IIcon getIconOrDefault(String iconTag, IIcon iconDefault) {
        return iconsByName.containsKey(iconTag) ? (IIcon) iconsByName.get(iconTag) : iconDefault;
    }

    /**
     * "none" and "empty" pass through unchanged; any other name goes through getIcon with
     * element-type fallback, which never returns null, so toString is always called on an icon. A
     * null name throws NullPointerException at the first equals.
     */
    public static String resolveIconName(String iconName, int genericElementType) {
        if (!iconName.equals("none") && !iconName.equals("empty")) {
            return getIcon(iconName, genericElementType).toString();
        }
        return iconName;
    }

    /**
     * Null or the text "null" in any letter case gives an empty string. Text that starts with "{"
     * and ends with "}" is taken to be JSON already and returned unchanged, without checking it.
     * Any other text is wrapped: text "Hi" with language "de" becomes
     * {"Languages":{"de":"Hi"},"Translate":false}.
     */
    public static String toTranslatedJson(String text, String language) {
        if (text == null || text.toLowerCase().equals("null")) {
            return "";
        }

        if (text.startsWith("{") && text.endsWith("}")) {
            return text;
        }

        JsonObject parent = new JsonObject();
        JsonObject lang = new JsonObject();
        lang.addProperty(language, text);
        parent.add("Languages", lang);
        parent.addProperty("Translate", Boolean.FALSE);

        return parent.toString();
    }

    /**
     * Loads the user data on every call; a null theme and any theme value not listed in the switch
     * both give the default Habbl style.
     */
    public static int getThemeStyle() {
        UserData userData = HabblAccount.getInstance().loadUserData();
        Theme theme = userData.theme;
        if (theme == null) {
            return R.style.AppTheme_Habbl;
        }
        switch (theme) {
            case hgei:    return R.style.AppTheme_hgei;
            case gel:     return R.style.AppTheme_Gel;
            case helwo:   return R.style.AppTheme_helwo;
            case livej:   return R.style.AppTheme_Livej;
            default:      return R.style.AppTheme_Habbl;
        }
    }

    /**
     * With resolveRefs true, attribute references are followed to the final value, so for a color
     * attribute data is the packed color int. If the attribute is not found, the TypedValue keeps
     * its default data of 0.
     */
    public static int resolveAttrData(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    /**
     * Falls back to the platform black color id when the attribute has no resource id. The id is
     * read before recycle, since the TypedArray goes back to a shared pool once recycled.
     */
    public static int resolveAttrResourceId(Context context, int attrId) {
        TypedArray array = context.obtainStyledAttributes(new int[] { attrId });
        int resId = array.getResourceId(0, android.R.color.black);
        array.recycle();
        return resId;
    }

    /**
     * When the attribute does not resolve, resourceId stays 0 and ContextCompat.getDrawable throws
     * Resources.NotFoundException, which is logged as a warning and turned into a null result.
     */
    public static Drawable resolveAttrDrawable(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        try {
            return ContextCompat.getDrawable(context, value.resourceId);
        }
        catch (Resources.NotFoundException ex) {
            Logger.warningWithError(Globals.class, "ResourceNotFound", ex);
            return null;
        }
    }

    /**
     * Index 0 holds the notification icon and index 1 the company logo for the user's theme; any
     * theme not listed falls to the Habbl pair.
     */
    public static int[] getLogoResIds() {
        UserData userData = HabblAccount.getInstance().loadUserData();
        int[] logoResIds = new int[2];
        switch (userData.theme) {
            case hgei:
                logoResIds[0] = R.drawable.notification_logo_hgei;
                logoResIds[1] = R.mipmap.company_logo_hgei;
                break;
            case gel:
                logoResIds[0] = R.drawable.notification_logo_gel;
                logoResIds[1] = R.mipmap.company_logo_gel;
                break;
            case helwo:
                logoResIds[0] = R.drawable.notification_logo_helwo;
                logoResIds[1] = R.drawable.company_logo_helwo;
                break;
            case livej:
                logoResIds[0] = R.drawable.ic_action_livej;
                logoResIds[1] = R.mipmap.ic_launcher_livej;
                break;
            default:
                logoResIds[0] = R.drawable.notification_logo_habbl;
                logoResIds[1] = R.drawable.notification_logo_colored_habbl;
                break;
        }
        return logoResIds;
    }

    /**
     * Heuristic check of build properties; it returns true as soon as any single fingerprint,
     * model, manufacturer, brand and device, or product test matches.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Both null gives true; exactly one null gives false through the XOR; only when both are
     * non-null is a.equals(b) called, so it cannot throw on a null receiver.
     */
    public static boolean safeEquals(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        }

        if (a == null ^ b == null) {
            return false;
        }

        return a.equals(b);
    }

    /**
     * Formats in the device's default zone. Above API level N the XXX pattern writes the offset
     * with a colon but writes a bare "Z" for UTC, which the replaceAll turns into "+00:00", so the
     * output always ends in a numeric offset such as "+01:00". On N and below the Z pattern writes
     * the offset without a colon, such as "+0100".
     */
    public static String formatServerDate(long timeMillis) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            SimpleDateFormat formatWithColon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                LocaleManager.getLocale());
            return formatWithColon.format(new Date(timeMillis)).replaceAll("Z$", "+00:00");
        }
        else {
            SimpleDateFormat formatWithoutColon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", LocaleManager.getLocale());
            return formatWithoutColon.format(new Date(timeMillis));
        }
    }

    /**
     * Creates a new formatter on each call, so nothing is shared between parses.
     */
    private static Date parseWithPattern(String remote, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, LocaleManager.getLocale()).parse(remote);
    }

    /**
     * ZonedDateTime.parse must match the whole text and throws the unchecked
     * DateTimeParseException on a mismatch, which the callers catch as Exception.
     */
    private static Date parseZonedWithPattern(String remote, String pattern) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern, LocaleManager.getLocale());
        return Date.from(ZonedDateTime.parse(remote, formatter).toInstant());
    }

    /**
     * Three branches by API level: N and below try only the offset without colon; above N up to O
     * try the colon form first and fall back to the form without colon on ParseException; above O
     * use java.time in the same order. A failure in the fallback, or any other exception, reaches
     * the outer catch, which logs the text and returns null. A null input throws
     * NullPointerException in either parser, is caught the same way and also gives null.
     */
    public static Date parseServerDate(String remote) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    try {
                        return parseWithPattern(remote, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                    }
                    catch (ParseException ex) {
                        return parseWithPattern(remote, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    }
                }
                else {
                    return parseWithPattern(remote, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                }
            }
            else {
                try {
                    return parseZonedWithPattern(remote, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                }
                catch (Exception ignored) {
                    return parseZonedWithPattern(remote, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                }
            }
        }
        catch (Exception ex) {
            Logger.warningWithError(Globals.class, "serverDateStringToDate - Couldn't parse timestamp: " + remote, ex);
            return null;
        }
    }

    /**
     * Unlike parseUtcDate, this formatter keeps the device's default zone, so the same text gives
     * a different instant unless the device runs on UTC. Unparsable text is logged as a warning
     * and gives null.
     */
    public static Date parseUtcTimestamp(String utcTimestamp) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", LocaleManager.getLocale());
            return formatter.parse(utcTimestamp);
        }
        catch (ParseException ex) {
            Logger.warningWithError(Globals.class, "fromUtcStringToDate", ex);
            return null;
        }
    }

    /**
     * When parsing fails, parseServerDate returns null and this call then throws
     * NullPointerException on getTime.
     */
    public static long parseServerDateMillis(String remote) {
        return parseServerDate(remote).getTime();
    }

    /**
     * Writes the instant as GMT wall-clock text, then reads that text back in the device zone, so
     * the result shifts by the device offset. With the device at UTC+2, an instant of 10:00 GMT
     * becomes a Date whose local reading is 10:00, which is 08:00 GMT. If the text cannot be
     * parsed, the error is logged and null is returned.
     */
    public static Date stripTimeZone(final Date date) {
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", LocaleManager.getLocale());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", LocaleManager.getLocale());
        Date result = null;
        try {
            result = dateParser.parse(dateFormatter.format(date));
        }
        catch (ParseException e) {
            Logger.warningWithError(Globals.class, e.getMessage(), e);
        }
        return result;
    }
}
