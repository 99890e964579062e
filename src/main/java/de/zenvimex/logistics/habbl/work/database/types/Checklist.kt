/*
 * Models a checklist attached to an element, either of type "CHOICE" with one selected key or
 * "CHECKBOX" with separately checked items, whose ChecklistItem rows are stored apart and cached
 * in items. Configuration JSON enters through parseNode, user results enter through applyPayload,
 * and buildPayload writes the current selection back into the element's JSON. The items cache is
 * filled lazily from the database by getItems or loadItems and dropped by clearCache, so rows
 * changed elsewhere are only seen after clearing it. The companion functions gather keys or titles
 * across many elements' checklists into multisets so they can be counted.
 */
package de.zenvimex.logistics.habbl.work.database.types

import android.text.TextUtils

import com.google.common.collect.HashMultiset
import com.google.common.collect.Multiset
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.Translator

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

class Checklist : ElementTypeBaseModel(), Serializable {
    var label: String? = null
    var type: String? = null
    var isRetractable = false
    var isConfirmationDuty = false
    var isQuickChoice = false

    val quickChoiceEnabled: Boolean
        get() = isQuickChoice

    /**
     * Cache of this checklist's items; null means not loaded yet, and the next getItems call
     * queries the database.
     */
    private var items: MutableList<ChecklistItem>? = null

    val pendingList: MutableList<ChecklistItem> = ArrayList()

    /**
     * Keeps only the loaded items whose isChecked equals checked; an empty item list gives an
     * empty result.
     */
    private fun filterItems(databaseWrapper: DatabaseWrapper, checked: Boolean): List<ChecklistItem> {
        return loadItems(databaseWrapper)?.filter { it.isChecked == checked }.orEmpty()
    }

    /**
     * Re-derives each item's isChecked from the element's stored JSON. For "CHECKBOX", an item is
     * checked only when its key equals a non-empty "SelectedItem"; for example, "B" with keys A,
     * B, C checks only B. For any other type, every item is cleared. Unless skipSave is set, each
     * item is updated in its own transaction on App.database.
     */
    private fun applySelection(element: Element?, list: MutableList<ChecklistItem>, skipSave: Boolean) {
        element ?: return

        val json = element.json
        // Empty element JSON leaves selected null, so no item ends up checked.
        val selected: String? = if (!TextUtils.isEmpty(json)) {
            val parsed = JsonParser.parseString(json)
            GsonHelper.getString(parsed.asJsonObject.get("SelectedItem"), "")
        } else {
            null
        }

        list.forEach { item ->
            if (type == "CHECKBOX") {
                item.isChecked = !TextUtils.isEmpty(selected) && item.key == selected
            } else {
                item.isChecked = false
            }
            if (!skipSave) {
                App.database.executeTransaction { databaseWrapper -> item.update(databaseWrapper) }
            }
        }
    }

    val pending: List<ChecklistItem>
        get() = pendingList

    /**
     * Replaces any cached items with a fresh list built from the configuration node. The new items
     * exist only in memory until saveItems runs. A type other than "CHOICE" or "CHECKBOX" leaves
     * the list empty.
     */
    fun parseNode(configuration: Configuration, node: ElementFromJson, type: String?): Checklist {
        this.type = type
        isRetractable = GsonHelper.getBoolean(node.payload.get("IsRetractable"), false)
        isConfirmationDuty = GsonHelper.getBoolean(node.payload.get("IsConfirmationDuty"), false)
        configId = configuration.configurationId
        modificationDate = Date()
        items = ArrayList()
        when (type) {
            "CHOICE" -> {
                isQuickChoice = GsonHelper.getBoolean(node.payload.get("IsQuickChoice"), false)
                // Each entry of the Items object becomes one unchecked item, with the entry name
                // as its key and the entry value as JSON text as its title.
                node.payload.get("Items")?.takeIf { it != null }?.asJsonObject?.takeIf { it != null }?.entrySet()?.forEach {
                    items?.add(ChecklistItem.create(configuration, this, it.key, false, false, it.value.toString()))
                }
                // ItemSettings is read only for quick choice. A missing Theme or a Theme of -1
                // keeps the item's theme, and settings for keys with no matching item are ignored.
                if (isQuickChoice) {
                    node.payload.get("ItemSettings")?.takeIf { it != null }?.asJsonObject?.takeIf { it != null }?.entrySet()?.forEach { entry ->
                        items?.firstOrNull { it.key == entry.key }?.let { item ->
                            val theme = GsonHelper.getInt(entry.value.asJsonObject.get("Theme"), -1)
                            if (theme != -1) {
                                item.siwdTheme = theme
                            }
                        }
                    }
                }
            }
            "CHECKBOX" -> if (node.payload.get("CheckListItems") != null) {
                val checkListItemsArray = node.payload.get("CheckListItems").asJsonArray
                if (checkListItemsArray != null) {
                    for (element in checkListItemsArray) {
                        val checkListItem = element.asJsonObject
                        items?.add(
                            ChecklistItem.create(
                                configuration,
                                this,
                                checkListItem.get("Key").asString,
                                checkListItem.get("Checked")?.asBoolean,
                                checkListItem.get("Tristate")?.asBoolean,
                                checkListItem.get("Title").toString()
                            )
                        )
                    }
                }
            }
        }

        return this
    }
    /**
     * Updates model data and stores it into the database if saveToDatabase is true.
     *
     * @param element element the checklist belongs to.
     * @param payload checklist data.
     * @param saveToDatabase updates model data if true.
     * @param databaseWrapper database wrapper used for the updates.
     * @param updateElementData updates field data of the element if true.
     * @param type type of the element.
     */
    fun applyPayload(element: Element, payload: JsonObject, saveToDatabase: Boolean, databaseWrapper: DatabaseWrapper, updateElementData: Boolean, type: Int) {
        // The element is updated from the payload first, whether or not any checklist data
        // follows.
        element.updateFromJson(payload, saveToDatabase, updateElementData, databaseWrapper)

        val checkedElements = GsonHelper.getArrayOrDefault(payload.get("CheckedElements"), null)
        val selectedItem = GsonHelper.getString(payload.get("SelectedItem"), null)
        var hasData = false

        val hasCheckedElements = if (checkedElements != null) {
            ChecklistItem.applyJsonItems(element, this, checkedElements, saveToDatabase, updateElementData, databaseWrapper)
        } else {
            false
        }

        // Checked elements are applied either way. When the payload has a SelectedItem key, even
        // with a null value, checkItem alone decides hasData; otherwise hasData follows the
        // checked elements.
        if (selectedItem != null || payload.has("SelectedItem")) {
            hasData = ChecklistItem.checkItem(element, this, selectedItem, saveToDatabase, updateElementData, databaseWrapper)
        } else if (hasCheckedElements) {
            hasData = true
        }

        // With data present, the element gets a result. It is marked done unless type is 11, or
        // type is 6 and the payload carries IsDone. For example, type 6 without IsDone is marked
        // done, but type 6 with IsDone is not.
        if (hasData) {
            element.hasResult = true
            if (type != 11) {
                if (type != 6 || payload.get("IsDone") == null) {
                    element.setDone(true)
                }
            }

            if (saveToDatabase) {
                element.update(databaseWrapper)
            }
        }
    }

    /**
     * Lazily loads items from the database on first access and caches them; clearCache forces the
     * next call to reload.
     */
    fun getItems(): MutableList<ChecklistItem>? {
        // The query runs in its own transaction on App.database, and an empty result still caches
        // a list, so an empty checklist is not queried again.
        if (items == null) {
            App.database.executeTransaction { databaseWrapper ->
                items = SQLite.select().from(ChecklistItem::class.java).where(ChecklistItem_Table.checklistIdProperty.eq(id)).queryList(databaseWrapper)
            }
        }
        return items
    }

    fun saveItems(databaseWrapper: DatabaseWrapper) {
        items?.forEach { it.save(databaseWrapper) }
    }

    /**
     * getItems already queries on a cache miss, so the query here only runs when that one still
     * leaves items null. Both paths return the cached list.
     */
    fun loadItems(databaseWrapper: DatabaseWrapper): MutableList<ChecklistItem>? {
        if (getItems() == null) {
            items = SQLite.select().from(ChecklistItem::class.java).where(ChecklistItem_Table.checklistIdProperty.eq(id)).queryList(databaseWrapper)
        }
        return getItems()
    }

    fun reloadItems(databaseWrapper: DatabaseWrapper): List<ChecklistItem> {
        // Reads the rows while bypassing the model cache, resets each id to 0 and points it at
        // this checklist. The items cache is then cleared so the next access queries again.
        val localItems = SQLite.select().from(ChecklistItem::class.java).where(ChecklistItem_Table.checklistIdProperty.eq(id)).disableCaching().queryList(databaseWrapper)
        for (item in localItems) {
            item.id = 0
            item.checklistId = this
        }
        clearCache()
        return localItems
    }

    /**
     * Joins the keys of checked or unchecked items with ", ". For example, checked keys A and C
     * give "A, C", and no match gives an empty string.
     */
    fun summarize(databaseWrapper: DatabaseWrapper, forChecked: Boolean): String {
        val result = StringBuilder()
        val items = filterItems(databaseWrapper, forChecked)
        for (i in items.indices) {
            result.append(items[i].key)
            if (i != items.size - 1) {
                result.append(", ")
            }
        }
        return result.toString()
    }

    fun summarizeTranslated(
        databaseWrapper: DatabaseWrapper,
        translator: Translator,
        configuration: Configuration?,
        forChecked: Boolean
    ): String {
        val result = StringBuilder()
        val items = filterItems(databaseWrapper, forChecked)
        // Uses each title's existing translation and falls back to translateFallback when that is
        // empty; items with a null title add no text.
        for (i in items.indices) {
            val source = items[i].title
            if (source != null) {
                var translated = translator.getExistingTranslation(source, configuration)
                if (TextUtils.isEmpty(translated)) {
                    translated = translator.translateFallback(source, configuration)
                }
                result.append(translated)
                if (i != items.size - 1) {
                    result.append(", ")
                }
            }
        }
        return result.toString()
    }

    /**
     * Returns the key of the first checked item in list order. It returns an empty string when
     * nothing is checked, the items cannot be loaded or the key is null, so it never yields null.
     */
    fun getSelectedKey(databaseWrapper: DatabaseWrapper): String? {
        val localItems = loadItems(databaseWrapper)
        if (localItems != null) {
            val checked = localItems.filter { it.isChecked == true }
            val first = checked.firstOrNull()
            if (first != null) {
                val key = first.key
                return if (key != null) key else ""
            }
        }

        return ""
    }

    /**
     * Works like getSelectedKey but returns the first checked item's title.
     */
    fun getSelectedTitle(databaseWrapper: DatabaseWrapper): String? {
        val localItems = loadItems(databaseWrapper)
        if (localItems != null) {
            val check = localItems.filter { it.isChecked == true }
            val firstCheck = check.firstOrNull()
            if (firstCheck != null) {
                val title = firstCheck.title
                return if (title != null) title else ""
            }
        }

        return ""
    }

    fun asCollection(): Collection<ChecklistItem>? {
        return getItems()
    }

    /**
     * Drops only the in-memory list; database rows are left as they are.
     */
    override fun clearCache() {
        items = null
    }

    fun setItems(items: MutableList<ChecklistItem>?) {
        this.items = items
    }

    /**
     * Deletes the items before the checklist itself, using the cached list if one is loaded.
     */
    override fun delete(databaseWrapper: DatabaseWrapper): Boolean {
        loadItems(databaseWrapper)?.forEach { it.delete(databaseWrapper) }
        return super.delete(databaseWrapper)
    }

    /**
     * Recomputes the checks from the linked element's JSON and updates each item. The copied list
     * keeps iteration apart from the cached list object, while the items themselves stay shared.
     */
    fun refreshSelection(databaseWrapper: DatabaseWrapper) {
        val list = getItems()?.let { LinkedList(it) } ?: return

        applySelection(findElement(databaseWrapper), list, false)
    }

    /**
     * Starts from the element's JSON, adds the item data by type and stores the result back on the
     * element. "CHECKBOX" sends every item through toJson in CheckedElements. "CHOICE" sends the
     * first checked key, or "" when none is checked, as SelectedItem. When withLoad is false, the
     * checklist itself is loaded before its items.
     */
    fun buildPayload(element: Element, databaseWrapper: DatabaseWrapper, withLoad: Boolean): String {
        val data = Element.toJson(element)
        val items = if (withLoad) loadItems(databaseWrapper) else run {
            load(databaseWrapper)
            loadItems(databaseWrapper)
        }
        if (type == "CHECKBOX") {
            val array = JsonArray()
            items?.forEach { array.add(it.toJson(it)) }
            data.add("CheckedElements", array.asJsonArray)
        } else if (type == "CHOICE") {
            val key = items?.firstOrNull { it.isChecked == true }?.key ?: ""
            data.addProperty("SelectedItem", key)
        }

        element.setJson(data)

        return data.toString()
    }

    /**
     * save and update both set modificationDate to the current time before writing.
     */
    override fun save(databaseWrapper: DatabaseWrapper): Boolean {
        modificationDate = Date()
        return super.save(databaseWrapper)
    }

    override fun update(databaseWrapper: DatabaseWrapper): Boolean {
        modificationDate = Date()
        return super.update(databaseWrapper)
    }

    /**
     * Finds the element through its checklist id link; querySingle yields null when no element
     * refers to this checklist.
     */
    override fun findElement(databaseWrapper: DatabaseWrapper): Element? {
        return SQLite.select()
            .from(Element::class.java)
            .where(Element_Table.checklistIdProperty.eq(id))
            .querySingle(databaseWrapper)
    }

    /**
     * Items are passed to load before the checklist.
     */
    override fun load() {
        getItems()?.forEach { it.load() }
        super.load()
    }

    override fun toString(): String {
        return "${Checklist::class.java.simpleName}:, ID: $id, ModificationDate: $modificationDate"
    }

    companion object {
        /**
         * Counts the keys of checked or unchecked items across all the elements' checklists,
         * loading any checklist without a configId first. The same key on several elements raises
         * its count; for example, two elements that both check "A" add A twice.
         */
        fun collectKeys(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper,
            checked: Boolean
        ): Multiset<String> {
            val multiset: Multiset<String> = HashMultiset.create()
            for (element in resolvedElements) {
                val checklist = element.checklist
                if (checklist != null) {
                    if (checklist.configId == null) {
                        checklist.load(databaseWrapper)
                    }
                    for (item in checklist.filterItems(databaseWrapper, checked)) {
                        multiset.add(item.key)
                    }
                }
            }
            return multiset
        }

        /**
         * Walks the checklists the same way as collectKeys but counts titles and skips null ones.
         */
        fun collectValues(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper,
            checked: Boolean
        ): Multiset<String> {
            val multiset: Multiset<String> = HashMultiset.create()
            for (element in resolvedElements) {
                val checklist = element.checklist
                if (checklist != null) {
                    if (checklist.configId == null) {
                        checklist.load(databaseWrapper)
                    }
                    for (item in checklist.filterItems(databaseWrapper, checked)) {
                        item.title?.let { multiset.add(it) }
                    }
                }
            }
            return multiset
        }

        /**
         * Adds at most one key per element, the key of its first checked item; an element with
         * nothing checked adds nothing.
         */
        fun collectSelectedKeys(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper
        ): Multiset<String> {
            val multiset: Multiset<String> = HashMultiset.create()
            for (element in resolvedElements) {
                val checklist = element.checklist
                if (checklist != null) {
                    if (checklist.configId == null) {
                        checklist.load(databaseWrapper)
                    }
                    checklist.loadItems(databaseWrapper)
                        ?.firstOrNull { it.isChecked == true }
                        ?.key
                        ?.let { multiset.add(it) }
                }
            }
            return multiset
        }

        /**
         * Works like collectSelectedKeys but counts the first checked item's title instead of its
         * key.
         */
        fun collectSelectedValues(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper
        ): Multiset<String> {
            val multiset: Multiset<String> = HashMultiset.create()
            for (element in resolvedElements) {
                val checklist = element.checklist
                if (checklist != null) {
                    if (checklist.configId == null) {
                        checklist.load(databaseWrapper)
                    }
                    checklist.loadItems(databaseWrapper)
                        ?.firstOrNull { it.isChecked == true }
                        ?.title
                        ?.let { multiset.add(it) }
                }
            }
            return multiset
        }
    }
}
