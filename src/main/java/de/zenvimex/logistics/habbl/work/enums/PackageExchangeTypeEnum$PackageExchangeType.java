/*
 * Turns a package exchange item's numeric type into a short display label. Codes 1 to 15 map to
 * fixed labels. Code 16 is a custom type: its label comes from translating the item's title with
 * the configuration of the element the item belongs to, and that configuration is loaded inside a
 * database transaction. The lambda fills an AtomicReference that is read after the transaction
 * call returns, so the configuration must already be set by then. Any other code yields "N/A".
 */
package de.zenvimex.logistics.habbl.work.enums;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Translator;

import java.util.concurrent.atomic.AtomicReference;

public class PackageExchangeTypeEnum$PackageExchangeType {
    public static String getDisplayName(PackageExchangeItem packageExchangeItem) {
        // Reads packageExchangeItem.exchangeType directly, so a null item throws before any lookup.
        switch (packageExchangeItem.exchangeType) {
            case 1:
                return "FP";
            case 2:
                return "GP";
            case 3:
                return "CC";
            case 4:
                return "CHE";
            case 5:
                return "CP";
            case 6:
                return "IBC";
            case 7:
                return "H1";
            case 8:
                return "DD";
            case 9:
                return "EPAL";
            case 10:
                return "EPAL2";
            case 11:
                return "EPAL3";
            case 12:
                return "EuroBox";
            case 13:
                return "OneWay";
            case 14:
                return "KnaufPallet";
            case 15:
                return "KDP";
            case 16:
                // Custom type: translated name, falling back to the stored name
                AtomicReference atomicReference = new AtomicReference();
                App.getDatabase().executeTransaction(wrapper -> loadConfiguration(atomicReference, packageExchangeItem, wrapper));
                // The holder's raw value is cast here; whatever loadConfiguration stored is passed
                // straight to the translator.
                String g = new Translator().translate(packageExchangeItem.title, (Configuration) atomicReference.get());
                // A null or empty translation falls back to the key. For example, title
                // translating to "" with key "Crate" gives "Crate".
                if (TextUtils.isEmpty(g)) {
                    g = packageExchangeItem.key;
                }
                // If the key is empty too, the label is "N/A", so this branch never returns an
                // empty string.
                return !TextUtils.isEmpty(g) ? g : "N/A";
            // Covers 0, negative values and anything above 16.
            default:
                return "N/A";
        }
    }

    /**
     * Follows the item to its element and takes that element's configuration, using the
     * transaction's wrapper.
     */
    private static void loadConfiguration(AtomicReference atomicReference, PackageExchangeItem packageExchangeItem, DatabaseWrapper databaseWrapper) {
        atomicReference.set(packageExchangeItem.findElement(databaseWrapper).getConfiguration(databaseWrapper));
    }
}
