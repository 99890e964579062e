/*
 * Holds the static constants and lookup tables used to answer DMCC commands. Three parallel tables
 * share one index: a DMCC_COMMANDS ordinal picks the command text in commandStrings and its value
 * in commandData, so all three must keep the same 74-entry order. Some table values, the library
 * version string and the default device name are computed once, at class initialization, from
 * CameraConnector fields and BarcodeScanner calls. The public static fields deviceName,
 * C11_CHKCHAR_STATE and MSI_CHKCHAR_STATE are mutable and shared by every user of the class.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;

class CommonData {

    /**
     * Zoom is given either as a percentage from 100 to 1000 or as an index from 0 to 2; the
     * default of 0 is a valid index.
     */
    public static final int DEFAULT_CAMERA_ZOOM = 0;
    public static final int CAMERA_ZOOM_PERCENT_MIN = 100;
    public static final int CAMERA_ZOOM_PERCENT_MAX = 1000;

    public static final int CAMERA_ZOOM_MIN = 0;
    public static final int CAMERA_ZOOM_MAX = 2;

    /**
     * Each result type is a separate bit, so types combine with OR, e.g. RESULT | IMAGE gives
     * 0x0009, and a type is present when masking with it gives non-zero.
     */
    public static final int DMCC_RESULT_TYPE_RESULT = 0x0001;
    public static final int DMCC_RESULT_TYPE_XMLRESULT = 0x0002;
    public static final int DMCC_RESULT_TYPE_XMLSTATS = 0x0004;
    public static final int DMCC_RESULT_TYPE_IMAGE = 0x0008;
    public static final int DMCC_RESULT_TYPE_GRAPHICS = 0x0010;
    public static final int DMCC_RESULT_TYPE_TRAIN_RES = 0x0020;
    public static final int DMCC_RESULT_TYPE_CQ_GRAPH = 0x0040;
    public static final int DMCC_RESULT_TYPE_XMLCONTENT = 0x0080;
    public static final int DMCC_RESULT_TYPE_INPUT_EVENT = 0x0100;
    public static final int DMCC_RESULT_TYPE_MST_TEST = 0x0200;
    public static final int DMCC_RESULT_TYPE_PCMREPORT = 0x0400;

    /**
     * Start-up values; the two check-character defaults equal the initial values of
     * C11_CHKCHAR_STATE and MSI_CHKCHAR_STATE below.
     */
    public static final int DEFAULT_IMAGE_FORMAT = 1;
    public static final int DEFAULT_JPEG_QUALITY = 50;
    public static final int DEFAULT_IMAGE_SIZE = 1;
    public static final boolean DEFAULT_C11_CHKCHAR_STATE = false;
    public static final boolean DEFAULT_MSI_CHKCHAR_STATE = false;

    /**
     * Marks table entries that carry no fixed value; it is the negative of the
     * EXTERNAL_IMPLEMENTATION status string, -501 against "501".
     */
    public static final int EXTERNAL_IMPL_CODE = -501;

    /**
     * Status codes are strings, not ints, so comparing one with EXTERNAL_IMPL_CODE needs a
     * conversion.
     */
    public static final String NO_ERROR = "0";
    public static final String INVALID_COMMAND = "101";
    public static final String INVALID_PARAM_OR_MISSING_FEATURE = "102";
    public static final String NOT_IMPLEMENTED = "404";
    public static final String EXTERNAL_IMPLEMENTATION = "501";
    public static final String C11_CHKCHAR = "x34";
    public static final String MSI_CHKCHAR = "x40";
    public static final String LIGHT_AIMER_FLASH_ON = "x50.1";
    public static final String LIGHT_AIMER_FLASH_OFF = "x50.2";
    public static final String POSTAL_AUX = "11";

    public static final String SET_DEVICE_NAME = "61";
    public static final String SET_DATA_RESULT_TYPE = "57";

    /**
     * Cached once because Enum.values() builds a new array on every call; index i of this array is
     * the command whose text is commandStrings[i].
     */
    static final DMCC_COMMANDS[] DMCC_COMMANDS_Array = DMCC_COMMANDS.values();

    static final int[] commandGroups = {14, 34, 41, 48, 51};

    /**
     * Zero means no codes or subcodes start active.
     */
    static final int DEFAULT_ACTIVE_CODES = 0;
    static final int PDF_DEFAULT_ACTIVE_SUBCODES = 0;
    static final int POSTAL_DEFAULT_ACTIVE_SUBCODES = 0;
    static final int C25_DEFAULT_ACTIVE_SUBCODES = 0;
    /**
     * 15 is the OR of the EAN13, EAN8, UPC-A and UPC-E values in commandData (1, 2, 4, 8) and
     * leaves out UPCE1 (16); 8 equals the DATABAR.EXPANDED value.
     */
    static final int EANUPC_SUBCODES_TO_ENABLE = 15;
    static final int RSS_SUBCODES_TO_ENABLE = 8;


    /**
     * Text forms of a boolean setting.
     */
    public static final String stringFalse = "OFF";
    public static final String stringTrue = "ON";

    /**
     * Command texts in DMCC_COMMANDS order. Dots and dashes here become underscores in the enum
     * names, and the two aimer entries carry a __DISABLED_DMCC_ prefix the enum lacks, so text
     * cannot be turned into an enum name by simple replacement. Example: SYMBOL_QR has ordinal 11
     * and matches "SYMBOL.QR" at index 11.
     */
    static final String[] commandStrings = new String[]{
            "SYMBOL.AZTECCODE",
            "SYMBOL.CODABAR",
            "SYMBOL.C11",
            "SYMBOL.C128",
            "SYMBOL.C39",
            "SYMBOL.C93",
            "SYMBOL.DATAMATRIX",
            "SYMBOL.DOTCODE",
            "SYMBOL.MAXICODE",
            "SYMBOL.MSI",
            "SYMBOL.PDF417",
            "SYMBOL.QR",
            "SYMBOL.DATABAR",
            "SYMBOL.UPC-EAN",
            "DATABAR.EXPANDED",
            "DATABAR.LIMITED",
            "DATABAR.RSS14",
            "DATABAR.RSS14STACK",
            "SYMBOL.C25",
            "SYMBOL.COOP",
            "SYMBOL.IATA",
            "SYMBOL.I2O5",
            "SYMBOL.INVERTED",
            "SYMBOL.ITF14",
            "SYMBOL.MATRIX",
            "UPC-EAN.EAN13",
            "UPC-EAN.EAN8",
            "UPC-EAN.UPC-A",
            "UPC-EAN.UPC-E",
            "UPC-EAN.UPCE1",
            "SYMBOL.POSTNET",
            "SYMBOL.PLANET",
            "SYMBOL.4STATE-IMB",
            "SYMBOL.4STATE-RMC",
            "C11.CHKCHAR-OPTION",
            "I2O5.CHKCHAR",
            "C39.CHKCHAR",
            "C39.ASCII",
            "C93.ASCII",
            "UPC-EAN.SUPPLEMENT",
            "MSI.CHKCHAR-OPTION",
            "C11.CODESIZE",
            "C25.CODESIZE",
            "I2O5.CODESIZE",
            "C39.CODESIZE",
            "C93.CODESIZE",
            "CODABAR.CODESIZE",
            "MSI.CODESIZE",
            "DEVICE.FIRMWARE-VER",
            "DECODER.EFFORT",
            "DECODER.1D-SYMBOLORIENTATION",
            "TRIGGER.TYPE",
            "TRIGGER",
            "__DISABLED_DMCC_LIGHT.AIMER",
            "__DISABLED_DMCC_LIGHT.AIMER-TIMEOUT",
            "LIGHT.INTERNAL-ENABLE",
            "IMAGE.LOAD",
            "IMAGE.FORMAT",
            "IMAGE.QUALITY",
            "IMAGE.SIZE",
            "DATA.RESULT-TYPE",
            "CONFIG.DEFAULT",
            "DEVICE.DEFAULT",
            "DEVICE.ID",
            "DEVICE.NAME",
            "DEVICE.SERIAL-NUMBER",
            "DEVICE.TYPE",
            "FOCUS.FOCUSTIME",
            "DECODER.MAX-SCAN-TIMEOUT",
            "COM.DMCC-RESPONSE",
            "COM.DMCC-HEADER",
            "BEEP",
            "BEEP.GOOD",
            "SYMBOL.MICROPDF417"
    };

    /**
     * Per-command values at the same index as commandStrings; for example, index 11, SYMBOL.QR,
     * holds 1. The symbology entries are each a single power of two, distinct within their group.
     * Entries read from CameraConnector are copied when this class initializes, so later changes
     * to those fields do not reach this table. The two timeouts and the focus time are divided by
     * 1000 with integer truncation, so 2500 becomes 2, and the aimer entry is 1 unless the camera
     * mode is 0 or 3.
     */
    static final int[] commandData = {
            128,
            1024,
            4096,
            32,
            8,
            512,
            2,
            2048,
            16384,
            8192,
            64,
            1,
            4,
            16,
            8,
            4,
            1,
            1,
            2,
            32,
            8,
            1,
            64,
            4,
            16,
            1,
            2,
            4,
            8,
            16,
            1,
            2,
            4,
            8, //rmc
            1,
            1,
            2,
            8,
            8,
            0,
            0,
            4096,
            256,
            256,
            8,
            512,
            1024,
            8192,
            0,
            CameraConnector.param_effortLevel,
            1,
            CameraConnector.param_triggerType,
            EXTERNAL_IMPL_CODE,
            (CameraConnector.param_cameraMode != 0 && CameraConnector.param_cameraMode != 3) ? 1 : 0,
            CameraConnector.param_timeout / 1000,
            0,
            EXTERNAL_IMPL_CODE,
            CameraConnector.param_imageFormat,
            CameraConnector.param_jpegQuality,
            CameraConnector.param_imageSize,
            CameraConnector.param_resultType,
            EXTERNAL_IMPL_CODE,
            EXTERNAL_IMPL_CODE,
            53,
            0,
            0,
            EXTERNAL_IMPL_CODE,
            CameraConnector.param_focusTime / 1000,
            CameraConnector.param_timeout / 1000,
            1,
            1,
            EXTERNAL_IMPL_CODE,
            1,
            DMCC_RESULT_TYPE_CQ_GRAPH
    };

    /**
     * Kept in this exact order: the MSI list places 16 before 8, and the orientation list runs
     * from 4 down to 1.
     */
    static final int C11_CHKCHAR_OPTION[] = {1, 2};
    static final int MSI_CHKCHAR_OPTION[] = {1, 2, 4, 16, 8, 32};
    static final int DECODER_1D_SYMBOLORIENTATION[] = {4, 3, 2, 1};

    /**
     * Read from the native library once, at class initialization; the packed code holds major in
     * bits 16 and up, minor in bits 8-15 and patch in bits 0-7.
     */
    private static final int libVersionCode = BarcodeScanner.MWBgetLibVersion();
    /**
     * Not masked, so major takes every bit from 16 up; a negative code would give a negative major
     * because >> keeps the sign.
     */
    private static final int versionMajor = libVersionCode >> 16;
    private static final int versionMinor = (libVersionCode >> 8) & 0xff;
    private static final int versionPatch = (libVersionCode) & 0xff;
    /**
     * Example: a code of 0x030201 gives major 3, minor 2, patch 1 and the string "3.2.1".
     */
    protected static final String libVersion = String.valueOf(versionMajor) + '.' + String.valueOf(versionMinor) + '.' + String.valueOf(versionPatch);

    /**
     * Takes the last six characters of the device ID, so an ID of ABCDEF123456 gives MX-123456. An
     * ID shorter than six characters makes substring throw, which fails initialization of the
     * whole class.
     */
    public static final String DEFAULT_DEVICE_NAME = "MX-" + BarcodeScanner.MWBgetDeviceID().substring(BarcodeScanner.MWBgetDeviceID().length() - 6);

    /**
     * Starts as a copy of the default and is public and mutable, so every user of the class sees
     * the latest name.
     */
    public static String deviceName = new String(DEFAULT_DEVICE_NAME);

    /**
     * Start false, matching the DEFAULT_ check-character constants; they are not final and can
     * change at run time.
     */
    public static boolean C11_CHKCHAR_STATE = false;
    public static boolean MSI_CHKCHAR_STATE = false;

    /**
     * Each tone's ordinal is its position in this list, so inserting a name shifts the ordinal of
     * every name after it.
     */
    enum ANDROID_TONES {
        TONE_DTMF_0,
        TONE_DTMF_1,
        TONE_DTMF_2,
        TONE_DTMF_3,
        TONE_DTMF_4,
        TONE_DTMF_5,
        TONE_DTMF_6,
        TONE_DTMF_7,
        TONE_DTMF_8,
        TONE_DTMF_9,
        TONE_DTMF_A,
        TONE_DTMF_B,
        TONE_DTMF_C,
        TONE_DTMF_D,
        TONE_SUP_DIAL,
        TONE_SUP_BUSY,
        TONE_SUP_CONGESTION,
        TONE_SUP_RADIO_ACK,
        TONE_SUP_RADIO_NOTAVAIL,
        TONE_SUP_ERROR,
        TONE_SUP_CALL_WAITING,
        TONE_SUP_RINGTONE,
        TONE_PROP_BEEP,
        TONE_PROP_ACK,
        TONE_PROP_NACK,
        TONE_PROP_PROMPT,
        TONE_PROP_BEEP2,
        TONE_SUP_INTERCEPT,
        TONE_SUP_INTERCEPT_ABBREV,
        TONE_SUP_CONGESTION_ABBREV,
        TONE_SUP_CONFIRM,
        TONE_SUP_PIP,
        TONE_CDMA_DIAL_TONE_LITE,
        TONE_CDMA_NETWORK_USA_RINGBACK,
        TONE_CDMA_INTERCEPT,
        TONE_CDMA_ABBR_INTERCEPT,
        TONE_CDMA_REORDER,
        TONE_CDMA_ABBR_REORDER,
        TONE_CDMA_NETWORK_BUSY,
        TONE_CDMA_CONFIRM,
        TONE_CDMA_ANSWER,
        TONE_CDMA_NETWORK_CALLWAITING,
        TONE_CDMA_PIP,
        TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL,
        TONE_CDMA_CALL_SIGNAL_ISDN_INTERGROUP,
        TONE_CDMA_CALL_SIGNAL_ISDN_SP_PRI,
        TONE_CDMA_CALL_SIGNAL_ISDN_PAT3,
        TONE_CDMA_CALL_SIGNAL_ISDN_PING_RING,
        TONE_CDMA_CALL_SIGNAL_ISDN_PAT5,
        TONE_CDMA_CALL_SIGNAL_ISDN_PAT6,
        TONE_CDMA_CALL_SIGNAL_ISDN_PAT7,
        TONE_CDMA_HIGH_L,
        TONE_CDMA_MED_L,
        TONE_CDMA_LOW_L,
        TONE_CDMA_HIGH_SS,
        TONE_CDMA_MED_SS,
        TONE_CDMA_LOW_SS,
        TONE_CDMA_HIGH_SSL,
        TONE_CDMA_MED_SSL,
        TONE_CDMA_LOW_SSL,
        TONE_CDMA_HIGH_SS_2,
        TONE_CDMA_MED_SS_2,
        TONE_CDMA_LOW_SS_2,
        TONE_CDMA_HIGH_SLS,
        TONE_CDMA_MED_SLS,
        TONE_CDMA_LOW_SLS,
        TONE_CDMA_HIGH_S_X4,
        TONE_CDMA_MED_S_X4,
        TONE_CDMA_LOW_S_X4,
        TONE_CDMA_HIGH_PBX_L,
        TONE_CDMA_MED_PBX_L,
        TONE_CDMA_LOW_PBX_L,
        TONE_CDMA_HIGH_PBX_SS,
        TONE_CDMA_MED_PBX_SS,
        TONE_CDMA_LOW_PBX_SS,
        TONE_CDMA_HIGH_PBX_SSL,
        TONE_CDMA_MED_PBX_SSL,
        TONE_CDMA_LOW_PBX_SSL,
        TONE_CDMA_HIGH_PBX_SLS,
        TONE_CDMA_MED_PBX_SLS,
        TONE_CDMA_LOW_PBX_SLS,
        TONE_CDMA_HIGH_PBX_S_X4,
        TONE_CDMA_MED_PBX_S_X4,
        TONE_CDMA_LOW_PBX_S_X4,
        TONE_CDMA_ALERT_NETWORK_LITE,
        TONE_CDMA_ALERT_AUTOREDIAL_LITE,
        TONE_CDMA_ONE_MIN_BEEP,
        TONE_CDMA_KEYPAD_VOLUME_KEY_LITE,
        TONE_CDMA_PRESSHOLDKEY_LITE,
        TONE_CDMA_ALERT_INCALL_LITE,
        TONE_CDMA_EMERGENCY_RINGBACK,
        TONE_CDMA_ALERT_CALL_GUARD,
        TONE_CDMA_SOFT_ERROR_LITE,
        TONE_CDMA_CALLDROP_LITE,
        TONE_CDMA_NETWORK_BUSY_ONE_SHOT,
        TONE_CDMA_ABBR_ALERT,
        TONE_CDMA_SIGNAL_OFF
    }

    ;

    /**
     * The three tables line up only while this order matches commandStrings and commandData entry
     * for entry; adding a command means adding to all three at the same position.
     */
    enum DMCC_COMMANDS {
        SYMBOL_AZTECCODE,
        SYMBOL_CODABAR,
        SYMBOL_C11,
        SYMBOL_C128,
        SYMBOL_C39,
        SYMBOL_C93,
        SYMBOL_DATAMATRIX,
        SYMBOL_DOTCODE,
        SYMBOL_MAXICODE,
        SYMBOL_MSI,
        SYMBOL_PDF417,
        SYMBOL_QR,
        SYMBOL_DATABAR,
        SYMBOL_UPC_EAN,
        DATABAR_EXPANDED,
        DATABAR_LIMITED,
        DATABAR_RSS14,
        DATABAR_RSS14STACK,
        SYMBOL_C25,
        SYMBOL_COOP,
        SYMBOL_IATA,
        SYMBOL_I2O5,
        SYMBOL_INVERTED,
        SYMBOL_ITF14,
        SYMBOL_MATRIX,
        UPC_EAN_EAN13,
        UPC_EAN_EAN8,
        UPC_EAN_UPC_A,
        UPC_EAN_UPC_E,
        UPC_EAN_UPCE1,
        SYMBOL_POSTNET,
        SYMBOL_PLANET,
        SYMBOL_4STATE_IMB,
        SYMBOL_4STATE_RMC,
        C11_CHKCHAR_OPTION,
        I2O5_CHKCHAR,
        C39_CHKCHAR,
        C39_ASCII,
        C93_ASCII,
        UPC_EAN_SUPPLEMENT,
        MSI_CHKCHAR_OPTION,
        C11_CODESIZE,
        C25_CODESIZE,
        I2O5_CODESIZE,
        C39_CODESIZE,
        C93_CODESIZE,
        CODABAR_CODESIZE,
        MSI_CODESIZE,
        DEVICE_FIRMWARE_VER,
        DECODER_EFFORT,
        DECODER_1D_SYMBOLORIENTATION,
        TRIGGER_TYPE,
        TRIGGER,
        LIGHT_AIMER,
        LIGHT_AIMER_TIMEOUT,
        LIGHT_INTERNAL_ENABLE,
        IMAGE_LOAD,
        IMAGE_FORMAT,
        IMAGE_QUALITY,
        IMAGE_SIZE,
        DATA_RESULT_TYPE,
        CONFIG_DEFAULT,
        DEVICE_DEFAULT,
        DEVICE_ID,
        DEVICE_NAME,
        DEVICE_SERIAL_NUMBER,
        DEVICE_TYPE,
        FOCUS_FOCUSTIME,
        DECODER_MAX_SCAN_TIMEOUT,
        COM_DMCC_RESPONSE,
        COM_DMCC_HEADER,
        BEEP,
        BEEP_GOOD,
        SYMBOL_MICROPDF417
    }

    ;

    enum Operation {
        GET,
        SET,
        OTHER
    }
}
