/*
 * Source-only annotation for int package exchange types, with a singleton Companion that maps each
 * type to an icon of HabblIconFontModule. Types 2 to 15 each get their own icon, and 0, 1, 16 and
 * any unlisted value get hif_pallet. Type 17 yields null, so callers of iconFor must handle a null
 * icon.
 */
package de.zenvimex.logistics.habbl.work.packex;

import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is dropped when compiled and only marks int parameters such
 * as the one of iconFor.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PackageExchangeIcon {


    Companion instance = Companion.INSTANCE;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final HabblIconFontModule.Icon iconFor(@PackageExchangeIcon int type) {
            // Case 17 is still matched although it follows default, since a switch checks every
            // case label before falling back to default.
            switch (type) {
                case 2:
                    return HabblIconFontModule.Icon.hif_gridbox;
                case 3:
                    return HabblIconFontModule.Icon.hif_cc;
                case 4:
                    return HabblIconFontModule.Icon.hif_chep_pallet;
                case 5:
                    return HabblIconFontModule.Icon.hif_cp_pallet;
                case 6:
                    return HabblIconFontModule.Icon.hif_ibc_container;
                case 7:
                    return HabblIconFontModule.Icon.hif_h1_pallet;
                case 8:
                    return HabblIconFontModule.Icon.hif_dd_pallet;
                case 9:
                    return HabblIconFontModule.Icon.hif_epal_pallet;
                case 10:
                    return HabblIconFontModule.Icon.hif_epal2_pallet;
                case 11:
                    return HabblIconFontModule.Icon.hif_epal3_pallet;
                case 12:
                    return HabblIconFontModule.Icon.hif_eurobox_pallet;
                case 13:
                    return HabblIconFontModule.Icon.hif_oneway_pallet;
                case 14:
                    return HabblIconFontModule.Icon.hif_knauf_pallet;
                case 15:
                    return HabblIconFontModule.Icon.hif_kdp_pallet;
                case 0:
                case 1:
                    return HabblIconFontModule.Icon.hif_pallet;
                case 16:
                    return HabblIconFontModule.Icon.hif_pallet;
                default:
                    return HabblIconFontModule.Icon.hif_pallet;
                case 17:
                    return null;
            }
        }
    }
}
