/*
 * Turns the numeric exchange type of a PackageExchangeItem into a short label for display. Codes 0
 * to 15 map to fixed labels, and any unknown code maps to "N/A". Code 16 is the custom type: it
 * reads the item's configuration inside a database transaction and translates the item title with
 * it. Unlike the other branches, it therefore does database work.
 */
package de.zenvimex.logistics.habbl.work.packex

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator

@Retention(AnnotationRetention.SOURCE)
annotation class PackageExchangeType {
    companion object {
            fun getTypeName(packageExchangeItem: PackageExchangeItem): String {
            return when (packageExchangeItem.exchangeType) {
                0 -> "N/A"
                1 -> "FP"
                2 -> "GP"
                3 -> "CC"
                4 -> "CHE"
                5 -> "CP"
                6 -> "IBC"
                7 -> "H1"
                8 -> "DD"
                9 -> "EPAL"
                10 -> "EPAL2"
                11 -> "EPAL3"
                12 -> "EuroBox"
                13 -> "OneWay"
                14 -> "KnaufPallet"
                15 -> "KDP"
                // custom type: translated title, falling back to the key
                16 -> {
                    var config: Configuration? = null
                    // The lambda writes into the outer var, so config is read only after
                    // executeTransaction returns.
                    App.getDatabase().executeTransaction { config = packageExchangeItem.findElement(it).getConfiguration(it) }
                    var data = Translator().translate(packageExchangeItem.title, config)
                    if (data.isNullOrEmpty()) {
                        data = packageExchangeItem.key
                    }
                    if (data.isNullOrEmpty()) "N/A" else data
                }
                else -> "N/A"
            }
        }
    }
}
