/*
 * Keeps one shared holder of typed preference wrappers, all bound to a single private
 * SharedPreferences file whose name comes from a Prefs constant. The constructor opens that file
 * and creates each wrapper with a storage key and a default value. Callers then read and write
 * settings through the public fields. getDefault and both getInstance overloads share one lazily
 * created instance, so the first call decides which file is used. setPlayServiceDevice is the one
 * method where writing one setting also updates others: it recomputes gpsType from the stored flag
 * and, when play services are absent, forces the custom geofence handler on.
 */
package de.zenvimex.logistics.habbl.work.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Sorting;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.location.MapType;
import de.zenvimex.logistics.habbl.work.prefs.prefs.BooleanPreference;
import de.zenvimex.logistics.habbl.work.prefs.prefs.EnumPreference;
import de.zenvimex.logistics.habbl.work.prefs.prefs.IntPreference;
import de.zenvimex.logistics.habbl.work.prefs.prefs.LongPreference;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.StringPreference;

/**
 * This is a wrapper for an easier acces to the {@link SharedPreferences}
 */
public class SharedPrefs {

  /**
   * The single backing store that every wrapper below is built on; it is opened once in the
   * constructor and never replaced.
   */
  private final SharedPreferences sharedPreferences;

  /**
   * Reads -2 until a version code has been written under VERSION_KEY.
   */
  public final IntPreference versionCode;

  public final StringPreference barcodeReaderType;

  public final StringPreference baseUrl;

  public final IntPreference orderDeleteTime;
  public final IntPreference serverNotificationDeleteTime;
  public final BooleanPreference swapToOrder;
  public final BooleanPreference preferGeoNavigation;
  public final BooleanPreference autoTranslateChat;
  public final BooleanPreference gpsSend;
  public final EnumPreference<Logger.LogLevel> logLevel;
  public final BooleanPreference useScannerTextInput;
  public final BooleanPreference vibrateOnScan;
  public final BooleanPreference beepOnScan;
  public final BooleanPreference playServiceDevice;
  public final BooleanPreference useAndroidGeocoder;
  public final BooleanPreference useGoogleMapApiKeyGeoCoder;

  public final BooleanPreference customGeoFenceHandler;

  public final EnumPreference<MapType> mapType;
  public final IntPreference mapViewType;
  public final BooleanPreference showTrafficLayer;
  public final StringPreference mapFile;
  public final IntPreference gpsType;
  public final BooleanPreference prefsClear;
  public final LongPreference lastUpdateTest;
  public final LongPreference lastUpdateDate;
  public final LongPreference lastUploadedStatesDeletion;

  public final LongPreference plannedOfflineAvailableDownloadService;
  public final LongPreference lastFileDownloadCleanup;
  public final LongPreference lastCheckSelfDispo;
  public final LongPreference lastOldDataCleanup;
  /**
   * Unlike most wrappers here, this field is not final, so other code can replace the wrapper
   * object itself and not just its stored value. The same holds for logLevelEndDate,
   * lastCheckLinkagesIfEmptyTime, heartBeatTime, cameraPictureQuality,
   * lastPollCyclicApiCheckInterval, lastPollCyclicApiCheckTime and lastGcmIdCheck.
   */
  public LongPreference lastCheckTimeAndAuthToken;
  public final LongPreference lastMustGpsRunCheck;
  public final LongPreference lastGeofenceRunCheck;
  public final BooleanPreference isUpdateAvailable;

  public final StringPreference newestVersion;

  public final LongPreference versionOutDateDate;
  public final LongPreference deleteInfoPushDate;
  public final LongPreference versionWarningDateDate;

  public final BooleanPreference showUpdateDialog;
  public final BooleanPreference showChatWidget;
  public final BooleanPreference selfDispoNotification;
  public LongPreference logLevelEndDate;
  public final BooleanPreference requestedGps;
  public final StringPreference cameraSurfaceRatio;

  public final StringPreference language;

  public final IntPreference signatureOrientation;
  public final BooleanPreference downloadFilesWithMobileData;
  public final BooleanPreference showAllowedBarcodeTypesOnElement;
  public final BooleanPreference developerSettings;
  public final BooleanPreference quickLanguageChange;
  public final BooleanPreference dispositionNavigateToTours;
  public final BooleanPreference uploadSignatureBase64;
  public final BooleanPreference uploadSignatureFull;
  public final BooleanPreference applyMissingStates;
  public final BooleanPreference enableUploadService;
  public final BooleanPreference showElementContextInfo;

  public final IntPreference galleryEditColor;
  public final IntPreference galleryEditThickness;
  public final IntPreference galleryEditTransparency;
  public final LongPreference timeDifference;

  public final LongPreference tasksCheckTime;
  public final LongPreference dispositionCheckTime;
  public LongPreference lastCheckLinkagesIfEmptyTime;
  public LongPreference heartBeatTime;

  public final BooleanPreference showUpdateHint;

  public final BooleanPreference showDataTransferOldAppDialog;

  public final IntPreference lockToolbarAndroidVersion;

  public final BooleanPreference writeErrorTraceToFile;

  public final BooleanPreference enableGpxLogger;
  public final BooleanPreference enableGpsLogger;
  public final BooleanPreference enableBarcodeLogger;
  public final BooleanPreference enableNfcLogger;
  public final LongPreference lastPingCheck;
  public final IntPreference lastSavedWifiState;

  public final BooleanPreference allowDebugSettingsInManagedJson;

  public final BooleanPreference forceGeofenceCustomHandler;

  public final BooleanPreference hasCheckedLogin;

  public final IntPreference configurationSorting;

  public final BooleanPreference cargoScanGroupHighlighting;

  public IntPreference cameraPictureQuality;

  public IntPreference lastPollCyclicApiCheckInterval;
  public LongPreference lastPollCyclicApiCheckTime;
  public LongPreference lastGcmIdCheck;

  public final LongPreference orderSerializerTimeout;
  public final IntPreference orderRetryLimit;
  public final IntPreference chunkDeletionSize;

  public final LongPreference locationExpiryTime;

  public final BooleanPreference debugLoginEnabled;

  public final BooleanPreference logStackTraces;

  /**
   * Shared by getDefault and both getInstance overloads; it stays null until the first of them
   * runs, and nothing in this class resets it afterwards.
   */
  private static SharedPrefs INSTANCE;

  /**
   * Private, so instances come only from the static accessors. The file is opened with
   * Context.MODE_PRIVATE under fileName.name(), so the enum constant's name is the preferences
   * file name; renaming the constant would point to a new, empty file. Stored data is identified
   * by the key strings below, not by the field names.
   */
  private SharedPrefs(Prefs fileName, App habblApplication) {
    sharedPreferences = habblApplication.getSharedPreferences(fileName.name(), Context.MODE_PRIVATE);

    versionCode = new IntPreference(sharedPreferences, "VERSION_KEY", -2);

    barcodeReaderType = new StringPreference(sharedPreferences, "BarcodeReaderType", "");

    baseUrl = new StringPreference(sharedPreferences, "BaseUrl", "https://live-api.backend.example/");

    orderDeleteTime = new IntPreference(sharedPreferences, "orderDeleteTime", 5);
    serverNotificationDeleteTime =
        new IntPreference(sharedPreferences, "serverNotificationDeleteTime", 20);
    swapToOrder = new BooleanPreference(sharedPreferences, "swapToOrder", true);
    preferGeoNavigation = new BooleanPreference(sharedPreferences, "preferGeoNavigation", false);
    autoTranslateChat = new BooleanPreference(sharedPreferences, "pref_auto_translate_chat", false);
    gpsSend = new BooleanPreference(sharedPreferences, "gpsSend", true);
    logLevel =
        new EnumPreference<>(sharedPreferences, "loglevel", Logger.LogLevel.WARNING);
    useScannerTextInput = new BooleanPreference(sharedPreferences, "useScannerTextInput", false);
    vibrateOnScan = new BooleanPreference(sharedPreferences, "vibrateOnScan", true);
    beepOnScan = new BooleanPreference(sharedPreferences, "beepOnScan", true);
    playServiceDevice = new BooleanPreference(sharedPreferences, "playServiceDevice", true);
    useAndroidGeocoder = new BooleanPreference(sharedPreferences, "useAndroidGeocoder", false);
    useGoogleMapApiKeyGeoCoder =
        new BooleanPreference(sharedPreferences, "useGoogleMapApiKeyGeoCoder", false);
    customGeoFenceHandler =
        new BooleanPreference(sharedPreferences, "customGeoFenceHandler", false);

    mapType =
        new EnumPreference<>(
            sharedPreferences, "maptype", MapType.OpenStreetMapOnline);
    mapViewType = new IntPreference(sharedPreferences, "mapViewType", 1);
    showTrafficLayer = new BooleanPreference(sharedPreferences, "showTrafficLayer", false);
    mapFile = new StringPreference(sharedPreferences, "mapfile", "file");
    // The default comes from computeGpsType, which reads playServiceDevice, so playServiceDevice
    // must already be assigned above; moving this line before it would dereference a null field.
    // Example: with nothing stored, playServiceDevice yields its default true, so gpsType defaults
    // to 1.
    gpsType = new IntPreference(sharedPreferences, "gpstype", computeGpsType());
    prefsClear = new BooleanPreference(sharedPreferences, "prefsClear", true);
    lastUpdateTest = new LongPreference(sharedPreferences, "lastupdatetest", 0L);
    // The default is the construction time of this instance. With nothing stored, the value reads
    // as the moment the singleton was created, unlike the fixed zero defaults around it.
    lastUpdateDate = new LongPreference(sharedPreferences, "lastupdatedate", currentTimeMillis());
    lastUploadedStatesDeletion =
        new LongPreference(sharedPreferences, "lastUploadedStatesDeletion", 0L);
    plannedOfflineAvailableDownloadService = new LongPreference(sharedPreferences, "plannedOfflineAvailableDownloadService", 0L);
    lastFileDownloadCleanup =
            new LongPreference(sharedPreferences, "lastFileDownloadCleanup", 0L);
    lastCheckSelfDispo =
            new LongPreference(sharedPreferences, "lastCheckSelfDispo", 0L);
    lastOldDataCleanup =
            new LongPreference(sharedPreferences, "lastOldDataCleanup", 0L);
    lastCheckTimeAndAuthToken =
            new LongPreference(sharedPreferences, "lastCheckTimeAndAuthToken", 0L);
    lastMustGpsRunCheck = new LongPreference(sharedPreferences, "lastMustGpsRunCheck", 0L);
    lastGeofenceRunCheck = new LongPreference(sharedPreferences, "lastGeofenceRunCheck", 0L);
    isUpdateAvailable = new BooleanPreference(sharedPreferences, "isUpdateAvailable", false);
    newestVersion = new StringPreference(sharedPreferences, "newestVersion", "2.4.1");
    // Long.MAX_VALUE is larger than any System.currentTimeMillis() result, so until a real date is
    // stored this value lies after any current time; versionWarningDateDate uses the same default.
    versionOutDateDate = new LongPreference(sharedPreferences, "versionOutDateDate", Long.MAX_VALUE);
    // 86400000 is 24 × 60 × 60 × 1000, one day expressed in milliseconds.
    deleteInfoPushDate = new LongPreference(sharedPreferences, "deleteInfoPushDate", 86400000L);
    versionWarningDateDate =
        new LongPreference(sharedPreferences, "versionWarningDateDate", Long.MAX_VALUE);
    showUpdateDialog = new BooleanPreference(sharedPreferences, "showUpdateDialog", false);
    showChatWidget = new BooleanPreference(sharedPreferences, "showChatWidget", false);
    // The key "selftDispoNotification" is spelled differently from the field, as are
    // "signaturOrientation" and "lastpollCyclicApiCheckIntervall" further down. Stored values live
    // under these exact strings, so changing a key would send existing installs back to the
    // default.
    selfDispoNotification = new BooleanPreference(sharedPreferences, "selftDispoNotification", false);
    logLevelEndDate = new LongPreference(sharedPreferences, "logLevelEndDate", 0L);
    requestedGps = new BooleanPreference(sharedPreferences, "requestedGps", false);
    cameraSurfaceRatio = new StringPreference(sharedPreferences, "cameraSurfaceRatio", "1.0");
    // The default language is fetched once, when the singleton is built, so a later change in what
    // LocaleManager reports does not change this default.
    language = new StringPreference(sharedPreferences, "language", LocaleManager.getDefaultLanguage());
    signatureOrientation = new IntPreference(sharedPreferences, "signaturOrientation", 10);
    downloadFilesWithMobileData =
        new BooleanPreference(sharedPreferences, "downloadFilesWithMobileData", true);
    showAllowedBarcodeTypesOnElement =
        new BooleanPreference(sharedPreferences, "showAllowedBarcodeTypesOnElement", false);
    // The default is a build configuration constant, so different builds can ship different
    // defaults without changing this class.
    developerSettings = new BooleanPreference(sharedPreferences, "developerSettings", BuildConfig.FLAG_FALSE);
    quickLanguageChange = new BooleanPreference(sharedPreferences, "quickLanguageChange", false);
    dispositionNavigateToTours =
        new BooleanPreference(sharedPreferences, "dispositionNavigateToTours", false);
    uploadSignatureBase64 =
        new BooleanPreference(sharedPreferences, "uploadSignatureBase64", true);
    uploadSignatureFull = new BooleanPreference(sharedPreferences, "uploadSignatureFull", true);
    applyMissingStates = new BooleanPreference(sharedPreferences, "applyMissingStates", true);
    enableUploadService = new BooleanPreference(sharedPreferences, "enableUploadService", true);
    showElementContextInfo =
        new BooleanPreference(sharedPreferences, "showElementContextInfo", false);
    galleryEditColor = new IntPreference(sharedPreferences, "editColor", 0);
    galleryEditThickness = new IntPreference(sharedPreferences, "editThickness", 2);
    galleryEditTransparency = new IntPreference(sharedPreferences, "editTransparency", 255);
    timeDifference = new LongPreference(sharedPreferences, "timeDifference", 0L);
    tasksCheckTime = new LongPreference(sharedPreferences, "tasksCheckTime", 0L);
    dispositionCheckTime =
        new LongPreference(sharedPreferences, "dispositionCheckTime", 0L);
    lastCheckLinkagesIfEmptyTime = new LongPreference(sharedPreferences, "lastCheckLinkagesIfEmptyTime", 0L);
    heartBeatTime = new LongPreference(sharedPreferences, "heartBeatTime", 0L);

    showUpdateHint =
        new BooleanPreference(sharedPreferences, "showUpdateHint", false);
    showDataTransferOldAppDialog =
        new BooleanPreference(sharedPreferences, "showDataTransferOldAppDialog", true);
    // KITKAT is API level 19.
    lockToolbarAndroidVersion =
        new IntPreference(sharedPreferences, "lockToolbarAndroidVersion", Build.VERSION_CODES.KITKAT);
    writeErrorTraceToFile =
            new BooleanPreference(sharedPreferences, "writeErrorTraceToFile", false);
    enableGpxLogger = new BooleanPreference(sharedPreferences, "enableGpxLogger", false);
    enableGpsLogger = new BooleanPreference(sharedPreferences, "enableGpsLogger", false);
    enableBarcodeLogger = new BooleanPreference(sharedPreferences, "enableBarcodeLogger", false);
    enableNfcLogger = new BooleanPreference(sharedPreferences, "enableNfcLogger", false);
    lastPingCheck = new LongPreference(sharedPreferences, "lastPingCheck", 0L);
    lastSavedWifiState = new IntPreference(sharedPreferences, "lastSavedWifiState", -1);
    allowDebugSettingsInManagedJson =
        new BooleanPreference(sharedPreferences, "allowDebugSettingsInManagedJson", false);
    forceGeofenceCustomHandler =
        new BooleanPreference(sharedPreferences, "forceGeofenceCustomHandler", false);
    hasCheckedLogin = new BooleanPreference(sharedPreferences, "hasCheckedLogin", false);

    // The sorting is stored as an ordinal, so reordering the Sorting constants changes which
    // option an existing stored number maps to; the default is DEFAULT's position in that enum.
    configurationSorting =
        new IntPreference(sharedPreferences, "configurationSorting", Sorting.DEFAULT.ordinal());
    cargoScanGroupHighlighting =
            new BooleanPreference(sharedPreferences, "cargoScanGroupHighlighting", true);
    cameraPictureQuality =
            new IntPreference(sharedPreferences, "cameraPictureQuality", 0);
    lastPollCyclicApiCheckInterval =
        new IntPreference(sharedPreferences, "lastpollCyclicApiCheckIntervall", 10);
    lastPollCyclicApiCheckTime =
        new LongPreference(sharedPreferences, "lastpollCyclicApiCheckTime", 0L);
    lastGcmIdCheck = new LongPreference(sharedPreferences, "lastGcmIdCheck", 0L);
    // 600000 equals 10 × 60 × 1000 and locationExpiryTime's 180000 equals 3 × 60 × 1000, which is
    // ten and three minutes if read as milliseconds.
    orderSerializerTimeout =
        new LongPreference(sharedPreferences, "orderSerializerTimeout", 600000L);
    orderRetryLimit = new IntPreference(sharedPreferences, "orderRetryLimit", 5);
    chunkDeletionSize = new IntPreference(sharedPreferences, "chunkDeletionSize", 50);
    locationExpiryTime = new LongPreference(sharedPreferences, "locationExpiryTime", 180000L);

    debugLoginEnabled = new BooleanPreference(sharedPreferences, "debugLoginEnabled", false);
    logStackTraces = new BooleanPreference(sharedPreferences, "logStackTraces", false);
  }

  /**
   * Lazily builds the instance against Prefs.AppSettings, using the application from
   * App.getInstance(). If getInstance(Prefs) ran first, this returns the instance built on that
   * other file.
   */
  public static SharedPrefs getDefault() {
    if (INSTANCE == null) {
      INSTANCE = new SharedPrefs(Prefs.AppSettings, App.getInstance());
    }
    return INSTANCE;
  }

  public static SharedPrefs getInstance() {
    // Delegates to getDefault, so both names return the same object.
    return getDefault();
  }

  /**
   * fileName is used only when no instance exists yet. Once any accessor has created INSTANCE, the
   * argument is ignored and the existing object is returned, even if it is bound to a different
   * file.
   */
  public static SharedPrefs getInstance(Prefs fileName) {
    if (INSTANCE == null) {
      INSTANCE = new SharedPrefs(fileName, App.getInstance());
    }
    return INSTANCE;
  }

  /**
   * Writes the flag first because computeGpsType reads it back; swapping the two calls would store
   * a gpsType for the old flag. Example: passing false stores false, sets gpsType to 0 and sets
   * customGeoFenceHandler to true. Passing true sets gpsType to 1 but leaves customGeoFenceHandler
   * as it was.
   */
  public void setPlayServiceDevice(boolean playServiceDevice) {
    this.playServiceDevice.writeValue(playServiceDevice);
    gpsType.writeValue(computeGpsType());
    if (!playServiceDevice) {
      // Always force custom GeofenceHandler if no play services are available
      customGeoFenceHandler.writeValue(true);
    }
  }

  // 1 = play services location, 0 = plain location manager
  private int computeGpsType() {
    // Reads the stored flag rather than taking a parameter, so the result reflects whatever was
    // last written to playServiceDevice.
    return this.playServiceDevice.getValue() ? 1 : 0;
  }

  /**
   * The current system time in milliseconds.
   *
   * @return The current system time in milliseconds
   */
  private long currentTimeMillis() {
    // Within this class it is used only for the lastUpdateDate default in the constructor.
    return System.currentTimeMillis();
  }
}
