/*
 * Marks int fields or parameters as NFC data-type codes, and Companion.getTypeName turns each code
 * from 0 to 15 into a fixed label. RetentionPolicy.SOURCE drops the annotation at compile time, so
 * reflection can't read it at runtime.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NfcDataType {

    /**
     * Fields of an annotation type are implicitly public static final, so every caller reaches the
     * same Companion instance through this constant.
     */
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * A private constructor makes INSTANCE the only Companion the class itself creates.
         */
        private Companion() {
        }

        /**
         * Example: 14 gives "NDEF_URL" and 0 gives "UNKNOWN".
         */
        public final String getTypeName(int type) {
            switch (type) {
                case 0:
                    return "UNKNOWN";
                case 1:
                    return "TAG_ID_DEC";
                case 2:
                    return "TAG_ID_HEX";
                case 3:
                    return "ISO_DEP_HISTORICAL_BYTES";
                case 4:
                    return "ISO_DEP_HI_LAYER_RESPONSE";
                case 5:
                    return "ISO_DEP_EXTENDED_LENGTH_APDU_SUPPORT";
                case 6:
                    return "NFC_A_ATQA";
                case 7:
                    return "NFC_A_SAK";
                case 8:
                    return "NFC_B_APPLICATION_DATA";
                case 9:
                    return "NFC_B_PROTOCOL_INFO";
                case 10:
                    return "NFC_F_MANUFACTURER";
                case 11:
                    return "NFC_F_SYSTEM_CODE";
                case 12:
                    return "NFC_V_DSF_ID";
                case 13:
                    return "NDEF_TEXT_PLAIN";
                case 14:
                    return "NDEF_URL";
                case 15:
                    return "NDEF_HABBL_SETTINGS_JSON";
                // Any code outside 0 to 15, negatives included, yields an empty string instead of
                // throwing.
                default:
                    return "";
            }
        }
    }
}
