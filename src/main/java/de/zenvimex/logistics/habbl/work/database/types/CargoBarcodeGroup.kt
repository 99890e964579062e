/*
 * Holds one keyed entry of a cargo barcode configuration and links it to a parent CargoBarcode,
 * which it hands element lookup to. fromJson fills the entry from a JSON object, and translate
 * builds the text a select dialog shows from the translated title and subtitle. copyFrom copies
 * the parsed fields but not the parent barcode, so a copy returns no element from findElement
 * until setCargoBarcode is called.
 */
package de.zenvimex.logistics.habbl.work.database.types

import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogSelect
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.Translator

import java.io.Serializable
import java.util.Date

class CargoBarcodeGroup : ElementTypeBaseModel(), Serializable, SimpleAlertDialogSelect {
    var key: String? = null
    var value: String? = null
    var title: String? = null
    var subtitle: String? = null
    var rawJson: String? = null

    private var cargoBarcode: CargoBarcode? = null

    fun getCargoBarcode(): CargoBarcode? = cargoBarcode
    fun setCargoBarcode(barcode: CargoBarcode?) {
        cargoBarcode = barcode
    }

    /**
     * Joins the non-empty translations of title and subtitle with a newline. For example, only a
     * subtitle "B" gives "B" with no leading newline. If both are empty or null, the key is
     * returned, or "NO KEY" when the key is null too.
     */
    override fun translate(translator: Translator): String {
        return buildString {
            translator.translate(title)?.takeIf { it.isNotEmpty() }?.also { append(it) }
            translator.translate(subtitle)?.takeIf { it.isNotEmpty() }?.let {
                if (isNotEmpty()) append("\n")
                append(it)
            }
        }.ifEmpty { key ?: "NO KEY" }
    }

    /**
     * Returns null while no parent barcode is set.
     */
    override fun findElement(databaseWrapper: DatabaseWrapper): Element? {
        return cargoBarcode?.findElement(databaseWrapper)
    }

    fun copyFrom(cargoBarcodeGroup: CargoBarcodeGroup) {
        key = cargoBarcodeGroup.key
        value = cargoBarcodeGroup.value
        title = cargoBarcodeGroup.title
        subtitle = cargoBarcodeGroup.subtitle
        rawJson = cargoBarcodeGroup.rawJson
    }

    /**
     * Overwrites this instance in place and returns it for chaining. configId stays null without a
     * configuration, and the untouched item is kept as rawJson. Title and Subtitle are stored as
     * the result of Globals.toTranslatedJson for the configuration's language.
     */
    fun fromJson(configuration: Configuration?, item: JsonObject, cargoBarcode: CargoBarcode?): CargoBarcodeGroup {
        setCargoBarcode(cargoBarcode)
        configId = configuration?.configurationId
        modificationDate = Date()
        key = GsonHelper.getString(item.get("Key"), null)
        value = GsonHelper.getString(item.get("Value"), null)
        title = Globals.toTranslatedJson(GsonHelper.getObject(item.get("Title")).toString(), configuration?.language)
        subtitle = Globals.toTranslatedJson(GsonHelper.getObject(item.get("Subtitle")).toString(), configuration?.language)
        rawJson = item.toString()

        return this
    }
}
