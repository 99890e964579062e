/*
 * Stores one checklist entry and holds the companion routines that change check states across a
 * checklist's items. `applyJsonItems` and `checkItem` follow the same path: they change
 * `isChecked` on items looked up by `key`, then either queue each touched item in
 * `checklist.pendingList` (when `wasOpenedIOT`, which also marks the element deferred) or write it
 * at once with `update`. Both routines only persist when `scanElementBanner` is true. `toJson`
 * writes the same Key/Checked shape that `applyJsonItems` reads.
 */
package de.zenvimex.logistics.habbl.work.database.types

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.GlobalsKotlin
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import java.io.Serializable
import java.util.Date
import java.util.UUID

class ChecklistItem(

    var itemKey: String = "",

    var title: String? = null,

    var isChecked: Boolean? = null,

    var isNullable: Boolean? = false,

    var checklistId: Checklist? = null,

    var key: String = "",

    var siwdTheme: Int? = null

) : ElementTypeBaseModel(), Serializable {
    companion object {

        /**
         * Unchecks every loaded item. They are saved only when `forceElementModification` is true;
         * otherwise only the loaded objects change.
         */
        private fun resetChecked(checklist: Checklist, forceElementModification: Boolean, databaseWrapper: DatabaseWrapper) {
            val checklistItems = checklist.loadItems(databaseWrapper)
            checklistItems?.forEach {
                it.isChecked = false
                if (forceElementModification) {
                    it.save(databaseWrapper)
                }
            }
        }

        /**
         * Builds an unsaved item with a random UUID as `itemKey` and the title translated into the
         * configuration's language. `siwdTheme` stays null, and the modification date is set to
         * now.
         */
        fun create(configuration: Configuration, checklist: Checklist, key: String, isChecked: Boolean?, isNullable: Boolean?, title: String): ChecklistItem {
            return ChecklistItem(
                UUID.randomUUID().toString(),
                Globals.toTranslatedJson(title, configuration.language),
                isChecked,
                isNullable,
                checklist,
                key
            ).apply {
                modificationDate = Date()
                configId = configuration.configurationId
            }
        }

        /**
         * Returns true once any matched item's check state changed. Throws when an entry's Key is
         * missing or matches no item in the checklist.
         */
        fun applyJsonItems(element: Element, checklist: Checklist, jsonItems: JsonArray, scanElementBanner: Boolean, wasOpenedIOT: Boolean, databaseWrapper: DatabaseWrapper): Boolean {
            var hasUpdated = false
            jsonItems.forEach {
                val jsonItem = it.asJsonObject
                val key = GsonHelper.getString(jsonItem["Key"], null)
                // A missing Key gives a null key, which matches nothing and leads to the exception
                // below.
                val itemIOT = if (key != null) checklist.getItems()?.firstOrNull { it.key == key } else null
                if (itemIOT != null) {
                    if (!GlobalsKotlin.areEqual(itemIOT.isChecked, itemIOT.isChecked)) {
                        if (wasOpenedIOT) {
                            element.deferred = true
                        }
                        hasUpdated = true
                    }
                    // A JSON null clears the state to null (unset) instead of false.
                    val jsonChecked = if (jsonItem["Checked"] is JsonNull) null else jsonItem["Checked"].asBoolean
                    if (!GlobalsKotlin.areEqual(itemIOT.isChecked, jsonChecked)) {
                        itemIOT.isChecked = jsonChecked
                        hasUpdated = true
                        if (wasOpenedIOT) {
                            element.deferred = true
                        }
                    }
                    // `hasUpdated` is not reset per entry, so after one change every later matched
                    // entry is also queued or updated.
                    if (hasUpdated && scanElementBanner) {
                        if (wasOpenedIOT) {
                            checklist.pendingList.add(itemIOT)
                        } else {
                            itemIOT.update(databaseWrapper)
                        }
                    }
                } else {
                    throw IllegalArgumentException("No checklistitem for key $key found in element ${checklist.findElement(databaseWrapper)}")
                }
            }
            return hasUpdated
        }

        /**
         * Works like a radio group. A null key unchecks all items; otherwise only the item whose
         * key matches ends up checked. For example, items A, B, C with key "B" give false, true,
         * false. Returns false for a null or unmatched key.
         */
        fun checkItem(element: Element, checklist: Checklist, key: String?, scanElementBanner: Boolean, wasOpenedIOT: Boolean, databaseWrapper: DatabaseWrapper): Boolean {
            var itemFound = false
            if (key == null) {
                resetChecked(checklist, scanElementBanner, databaseWrapper)
            } else {
                val checklistItems = checklist.loadItems(databaseWrapper)
                checklistItems?.forEach {
                    // Every item is first set to false, so a previously checked item is cleared
                    // even if its key does not match.
                    it.isChecked = false
                    if (it.key == key) {
                        itemFound = true
                        if (wasOpenedIOT) {
                            element.deferred = true
                        }
                        it.isChecked = true
                    }
                    // Without `scanElementBanner` the new states stay in the loaded objects and
                    // are neither queued nor updated.
                    if (scanElementBanner) {
                        if (wasOpenedIOT) {
                            checklist.pendingList.add(it)
                        } else {
                            it.update(databaseWrapper)
                        }
                    }
                }
            }
            return itemFound
        }
    }

    /**
     * Reads the passed item, not this one. A null `isChecked` is written as JSON null by Gson.
     */
    fun toJson(checklistItem: ChecklistItem): JsonObject {
        val json = JsonObject()
        json.addProperty("Key", checklistItem.key)
        json.addProperty("Checked", checklistItem.isChecked)
        return json
    }

    override fun findElement(databaseWrapper: DatabaseWrapper): Element? {
        // Loads the referenced checklist from the database before asking it for its element.
        // Returns null when no checklist is set.
        checklistId?.load(databaseWrapper)
        return checklistId?.findElement(databaseWrapper)
    }

    /**
     * Compares the seven constructor properties only; fields of the base model are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChecklistItem

        if (itemKey != other.itemKey) return false
        if (title != other.title) return false
        if (isChecked != other.isChecked) return false
        if (isNullable != other.isNullable) return false
        if (checklistId != other.checklistId) return false
        if (key != other.key) return false
        if (siwdTheme != other.siwdTheme) return false

        return true
    }

    /**
     * Combines the same properties as `equals`, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = itemKey.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (isChecked?.hashCode() ?: 0)
        result = 31 * result + (isNullable?.hashCode() ?: 0)
        result = 31 * result + (checklistId?.hashCode() ?: 0)
        result = 31 * result + key.hashCode()
        result = 31 * result + (siwdTheme?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChecklistItem(itemKey=$itemKey, title=$title, isChecked=$isChecked, isNullable=$isNullable, checklistId=$checklistId, key=$key, siwdTheme=$siwdTheme)"
    }
}
