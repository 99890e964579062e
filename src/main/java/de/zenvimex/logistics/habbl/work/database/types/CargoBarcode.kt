/*
 * Models a cargo barcode that owns BarcodeItem rows and CargoBarcodeGroup rows, and converts
 * between them and JSON state payloads. Items, the current non-added item, the resolved child
 * element and the groups are cached in fields on first use and reused until cleared or reassigned.
 * Outgoing data goes through toStatePayloadData, which gathers the DEFAULT item, ADDED items and
 * raw group JSON. Incoming payloads go through applyPayload or applyStatePayload, which update the
 * element, pass items to BarcodeItem.applyItemsFromJson and then run parseStateGroups. Companion
 * helpers turn the scanned items of several elements into summary text.
 */
package de.zenvimex.logistics.habbl.work.database.types

import com.google.common.collect.HashMultiset
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.scanner.cargo.CargoBarcodeStatePayloadData

import java.io.Serializable
import java.util.concurrent.atomic.AtomicLong

class CargoBarcode() : Barcode(), Serializable {
    var cargoScan: CargoScan? = null
    var stackingKey: String? = null
    /**
     * Set by parseStateGroups and read by toStatePayloadData to decide whether stateGroups are
     * written when the caller is not modifying from the app.
     */
    var includeGroups = false

    /**
     * Cache filled lazily by findCurrentItem and reset by clearItemCache.
     */
    private var currentItem: BarcodeItem? = null

    /**
     * Null means not loaded yet. loadGroups and loadGroupsAsync only query when it is null, so any
     * list assigned here is returned from then on.
     */
    var groups: MutableList<CargoBarcodeGroup>? = null

    /**
     * Cache for resolveElement. It is never reset in this class, so the first non-null result
     * stays for the object's lifetime.
     */
    private var cachedElement: Element? = null

    /**
     * Holds the groups parsed from a manual action's payload instead of storing them.
     */
    private var parsedGroups: MutableList<CargoBarcodeGroup>? = null

    /**
     * Collects the already stored groups (non-zero id) during manual actions. Repeated manual
     * actions keep appending to it.
     */
    private var savedGroups: MutableList<CargoBarcodeGroup>? = null

    fun setGroupsList(list: MutableList<CargoBarcodeGroup>) {
        this.groups = list
    }

    /**
     * When the field is null, a fresh empty list is returned but not stored, so adding to it does
     * not change this object.
     */
    fun getSavedGroups(): MutableList<CargoBarcodeGroup> {
        return savedGroups ?: arrayListOf<CargoBarcodeGroup>()
    }

    fun getParsedGroups(): MutableList<CargoBarcodeGroup> {
        return parsedGroups ?: arrayListOf<CargoBarcodeGroup>()
    }

    /**
     * Queries the database only while items is null. Later calls return the cached list even when
     * a different wrapper is passed.
     */
    override fun getItems(databaseWrapper: DatabaseWrapper): List<BarcodeItem> {
        if (items == null) {
            items = SQLite.select()
                .from(BarcodeItem::class.java)
                .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
                .queryList(databaseWrapper)
        }

        return items
    }

    /**
     * Always reads fresh rows with DBFlow caching disabled. Each row gets id 0 and this instance
     * as its owner. The result is returned but not assigned to items.
     */
    override fun reloadItems(databaseWrapper: DatabaseWrapper): MutableList<BarcodeItem> {
        val items = SQLite.select()
            .from(BarcodeItem::class.java)
            .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
            .disableCaching()
            .queryList(databaseWrapper)

        for (item in items) {
            item.id = 0
            item.cargoBarcode = this
        }

        // Drops the cached current item so findCurrentItem re-evaluates against the new data.
        clearItemCache()
        return items
    }

    override fun clearItemCache() {
        super.clearItemCache()
        currentItem = null
    }

    override fun toStatePayloadJson(
        element: Element?,
        databaseWrapper: DatabaseWrapper,
        addDefaultItem: Boolean,
        modifyFromApp: Boolean
    ): String {
        return toStatePayloadData(element, databaseWrapper, addDefaultItem, modifyFromApp).statePayloadJson.toString()
    }

    /**
     * Builds the element JSON plus optional CargoBarcodes and stateGroups arrays. Example: if the
     * current item is scanned and addAddedItem is false, the array has one DEFAULT object, so the
     * result flag is true. If the current item has set type 5 or writes nothing, the flag is false
     * and the array is omitted.
     */
    fun toStatePayloadData(
        element: Element?,
        databaseWrapper: DatabaseWrapper,
        addDefaultItem: Boolean,
        modifyFromApp: Boolean,
        addDefaultItemExplicit: Boolean = true,
        addAddedItem: Boolean = false
    ): CargoBarcodeStatePayloadData {
        var addedScannedItem = false
        val payload = Element.toJson(element)
        // Loads this row first when no default item is being added and modificationDate is still
        // unset.
        if (!addDefaultItem && modificationDate == null) {
            load(databaseWrapper)
        }

        if (getItems(databaseWrapper).isNotEmpty()) {
            val jsonArray = JsonArray()
            if (addDefaultItemExplicit) {
                addDefaultItem(databaseWrapper, modifyFromApp, jsonArray)
                // The flag is computed before ADDED items are appended, so it reflects only the
                // DEFAULT entry.
                addedScannedItem = jsonArray.size() == 1
            }

            if (addAddedItem) {
                addAddedItems(databaseWrapper, modifyFromApp, jsonArray)
            }

            if (jsonArray.size() > 0) {
                payload.add("CargoBarcodes", jsonArray)
            }
        }

        if (includeGroups || modifyFromApp) {
            // When adding the default item outside app modification, the in-memory groups are used
            // as is and may be null. Otherwise loadGroups is called, which still returns the
            // cached list if one is set.
            val groups = if (addDefaultItem && !modifyFromApp) groups else loadGroups(databaseWrapper)
            val array = JsonArray()
            if (groups != null) {
                for (group in groups) {
                    // Groups without rawJson contribute nothing. If no group has JSON, the
                    // stateGroups key is left out.
                    group.rawJson?.let {
                        array.add(JsonParser.parseString(it))
                    }
                }
            }

            if (array.size() > 0) {
                payload.add("stateGroups", array)
            }
        }

        return CargoBarcodeStatePayloadData(payload, addedScannedItem)
    }

    private fun addDefaultItem(databaseWrapper: DatabaseWrapper, modifyFromApp: Boolean, jsonArray: JsonArray) {
        // With no current item, obj stays empty and nothing is added.
        val currentItem = findCurrentItem()
        if (currentItem?.setType == 5) {
            return
        }

        val obj = JsonObject()
        // Only a non-empty object is appended and tagged DEFAULT, so an unscanned current item
        // leaves jsonArray unchanged.
        currentItem?.writeJsonIfScanned(obj, currentItem, databaseWrapper, modifyFromApp)
        if (obj.size() > 0) {
            obj.addProperty("CargoBarcodeType", "DEFAULT")
            jsonArray.add(obj)
        }
    }

    private fun addAddedItems(databaseWrapper: DatabaseWrapper, modifyFromApp: Boolean, jsonArray: JsonArray) {
        for (item in getItems(databaseWrapper)) {
            // set type 5 marks items reported as "ADDED"
            if (item.setType == 5) {
                // Items for which toJsonIfScanned returns null are skipped.
                val obj = item.toJsonIfScanned(item, databaseWrapper, true, null)
                if (obj != null) {
                    obj.addProperty("CargoBarcodeType", "ADDED")
                    jsonArray.add(obj)
                }
            }
        }
    }

    /**
     * With items cached, the first entry whose set type is not 5 is chosen. Without a cache, the
     * first stored row with a non-null barcode and set type other than 5 is taken. If a cached
     * list holds only type-5 items, the result stays null and the search repeats on each call.
     */
    fun findCurrentItem(): BarcodeItem? {
        if (currentItem == null) {
            items?.let {
                for (barcodeItem in it) {
                    if (barcodeItem.setType != 5) {
                        currentItem = barcodeItem
                        break
                    }
                }
            } ?: run {
                SQLite
                    .select()
                    .from(BarcodeItem::class.java)
                    .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
                    .and(BarcodeItem_Table.barcodeProperty.isNotNull())
                    .and(BarcodeItem_Table.barcodeSetTypeProperty.notEq(5))
                    .cursorList().use { itemCursor ->
                        currentItem = itemCursor.getItem(0)
                    }
            }
        }

        return currentItem
    }

    override fun parseItems(payload: JsonObject, configuration: Configuration): List<BarcodeItem?> {
        return BarcodeItem.createFromJson(payload, configuration, null, null, null, this)
    }

    /**
     * Loads the found element's own cargoBarcode instance, which need not be this object.
     */
    override fun findElement(databaseWrapper: DatabaseWrapper): Element? {
        val element = SQLite.select().from(Element::class.java)
            .where(Element_Table.cargoBarcodeIdProperty.eq(id))
            .querySingle(databaseWrapper)
        element?.cargoBarcode?.load(databaseWrapper)
        return element
    }

    /**
     * Uses the given element, or falls back to findElement, then looks for a child element whose
     * parent id is the element's elementId, whose contextKey is its subId and whose type is 3. A
     * null result is not cached, so the query runs again next time.
     */
    fun resolveElement(databaseWrapper: DatabaseWrapper, sourceElement: Element?): Element? {
        if (cachedElement == null) {
            var element = sourceElement
            if (element == null) {
                element = findElement(databaseWrapper)
            }

            if (element != null) {
                cachedElement = SQLite.select().from(Element::class.java)
                    .where(Element_Table.parentIdProperty.eq(element.elementId))
                    .and(Element_Table.contextKeyProperty.eq(element.subId))
                    .and(Element_Table.elementTypeProperty.eq(3))
                    .querySingle(databaseWrapper)
            }
        }

        return cachedElement
    }

    /**
     * Updates the element from the payload before applying CargoBarcodes, then parses stateGroups.
     * parseStateGroups is reached even when the payload is null.
     */
    fun applyPayload(
        cargoScan: CargoScan,
        configuration: Configuration?,
        element: Element,
        payload: JsonObject?,
        useInstanceCache: Boolean,
        databaseWrapper: DatabaseWrapper,
        isManualAction: Boolean,
        actionId: Int
    ) {
        if (payload != null) {
            element.updateFromJson(payload, useInstanceCache, isManualAction, databaseWrapper)
            val barcodeItems = GsonHelper.getArrayOrDefault(payload.get("CargoBarcodes"), null)
            if (barcodeItems != null) {
                BarcodeItem.applyItemsFromJson(
                    configuration,
                    payload,
                    null,
                    this,
                    cargoScan,
                    null,
                    null,
                    barcodeItems,
                    element,
                    useInstanceCache,
                    isManualAction,
                    databaseWrapper,
                    actionId
                )
            }
        }

        parseStateGroups(configuration, payload, databaseWrapper, isManualAction, actionId)
    }

    /**
     * Runs the same steps in the same order as applyPayload.
     */
    fun applyStatePayload(
        cargoScan: CargoScan,
        configuration: Configuration?,
        element: Element,
        payload: JsonObject?,
        useInstanceCache: Boolean,
        databaseWrapper: DatabaseWrapper,
        isManualAction: Boolean,
        actionId: Int
    ) {
        if (payload != null) {
            element.updateFromJson(payload, useInstanceCache, isManualAction, databaseWrapper)
            val barcodeItems = GsonHelper.getArrayOrDefault(payload.get("CargoBarcodes"), null)
            if (barcodeItems != null) {
                BarcodeItem.applyItemsFromJson(
                    configuration,
                    payload,
                    null,
                    this,
                    cargoScan,
                    null,
                    null,
                    barcodeItems,
                    element,
                    useInstanceCache,
                    isManualAction,
                    databaseWrapper,
                    actionId
                )
            }
        }

        parseStateGroups(configuration, payload, databaseWrapper, isManualAction, actionId)
    }

    /**
     * Does nothing unless the payload has a stateGroups array. includeGroups becomes false only
     * for actionId 11.
     */
    private fun parseStateGroups(
        configuration: Configuration?,
        payload: JsonObject?,
        databaseWrapper: DatabaseWrapper,
        isManualAction: Boolean,
        actionId: Int
    ) {
        val groupArray = GsonHelper.getArrayOrDefault(payload?.get("stateGroups"), null)
        if (groupArray != null) {
            this.includeGroups = actionId != 11
            val collection: MutableList<CargoBarcodeGroup> = arrayListOf()
            for (jsonElement in groupArray) {
                val group = CargoBarcodeGroup()
                group.fromJson(configuration, jsonElement.asJsonObject, this)
                collection.add(group)
            }

            if (isManualAction) {
                // Manual actions leave the stored group rows untouched and only keep the parsed
                // list and the stored ones in memory.
                parsedGroups = collection

                if (savedGroups == null) {
                    savedGroups = arrayListOf()
                }

                // keep the already stored groups
                savedGroups?.addAll(loadGroupsAsync()
                    .toList()
                    .filter { it.id != 0L })
            } else {
                // The old groups are deleted before the new ones are inserted. The stored rows are
                // read through loadGroupsAsync, which returns the cached groups when set, before
                // groups is replaced at the end.
                FastStoreModelTransaction
                    .deleteBuilder(FlowManager.getModelAdapter(CargoBarcodeGroup::class.java))
                    .addAll(loadGroupsAsync())
                    .build()
                    .execute(databaseWrapper)
                FastStoreModelTransaction
                    .insertBuilder(FlowManager.getModelAdapter(CargoBarcodeGroup::class.java))
                    .addAll(collection)
                    .build()
                    .execute(databaseWrapper)
            }

            // Both branches leave the parsed collection as the cached groups, so later loadGroups
            // calls do not hit the database.
            groups = collection
        }
    }

    /**
     * Replaces groups with a fresh list built from the payload's Group array. A missing array
     * yields an empty list rather than null. A missing StackingKey sets stackingKey to null.
     */
    override fun loadFromJson(configuration: Configuration?, payload: ElementFromJson?): CargoBarcode {
        super.loadFromJson(configuration, payload)

        if (payload != null) {
            stackingKey = GsonHelper.getString(payload.payload.get("StackingKey"), null)
            groups = ArrayList()

            for (jsonElement in GsonHelper.getArrayOrDefault(payload.payload.get("Group"), JsonArray())) {
                groups?.add(
                    CargoBarcodeGroup().fromJson(
                        configuration,
                        jsonElement.asJsonObject,
                        this
                    )
                )
            }
        }

        return this
    }

    /**
     * Filters the cached items when there are any. An empty or absent cache falls back to a query
     * for set type 5 rows.
     */
    fun getAddedItems(databaseWrapper: DatabaseWrapper): List<BarcodeItem> {
        items?.let {
            if (it.isNotEmpty()) {
                return it.filter { item -> item.setType == 5 }
            }
        }

        return SQLite
            .select()
            .from(BarcodeItem::class.java)
            .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
            .and(BarcodeItem_Table.barcodeSetTypeProperty.eq(5))
            .queryList(databaseWrapper)
    }

    /**
     * Wraps loadGroups in an App.database transaction only when groups is not cached. The cast
     * relies on that transaction having filled groups.
     */
    fun loadGroupsAsync(): MutableList<CargoBarcodeGroup> {
        if (groups == null) {
            App.database.executeTransaction { databaseWrapper ->
                groups = loadGroups(databaseWrapper)
            }
        }
        return groups as MutableList<CargoBarcodeGroup>
    }

    /**
     * After the first query, groups holds a list (possibly empty), so later calls return it
     * regardless of the wrapper.
     */
    fun loadGroups(databaseWrapper: DatabaseWrapper): MutableList<CargoBarcodeGroup> {
        if (groups == null) {
            groups = SQLite
                .select()
                .from(CargoBarcodeGroup::class.java)
                .where(CargoBarcodeGroup_Table.cargoBarcodeId.eq(id))
                .queryList(databaseWrapper)
        }

        return groups as MutableList<CargoBarcodeGroup>
    }

    /**
     * The AtomicLong carries the count out of the transaction lambda. The count includes every
     * item row of this barcode, including ADDED ones.
     */
    override fun countItems(): Long {
        val count = AtomicLong()
        App.database.executeTransaction { databaseWrapper ->
            count.set(
                SQLite
                    .selectCountOf()
                    .from(BarcodeItem::class.java)
                    .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
                    .count(databaseWrapper)
            )
        }

        return count.get()
    }

    override fun countScanned(databaseWrapper: DatabaseWrapper): Long {
        return if (SQLite
            .select()
            .from(BarcodeItem::class.java)
            .where(BarcodeItem_Table.cargoBarcodeIdProperty.eq(id))
            .querySingle(databaseWrapper)
            ?.let {
                it.state != "SCANNED" && it.state != "SCANNED_SUBWORKFLOW_DONE"
            } == true
        ) {
            1L
        } else {
            0L
        }
    }

    companion object {
        /**
         * Appends one label line per scanned item across all elements, loading a barcode first
         * when its configId is unset. Elements without a cargo barcode are skipped.
         */
        fun buildSummary(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper,
            translator: Translator,
            configuration: Configuration?
        ): String {
            val sb = StringBuilder()
            for (element in resolvedElements) {
                val cargoBarcode = element.cargoBarcode
                if (cargoBarcode != null) {
                    if (cargoBarcode.configId == null) {
                        cargoBarcode.load(databaseWrapper)
                    }

                    val items = element.cargoBarcode.getScannedItems(databaseWrapper)
                    for (i in 0 until items.size) {
                        val item = items[i]
                        if (item.scanned) {
                            sb.append(item.toLabelString(translator, configuration, databaseWrapper)).append("\n")
                        }
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Counts equal translated values of scanned items. Example: values A, B, A give "2x A, 1x
         * B, " with a trailing comma and space. Entry order follows the HashMultiset iteration,
         * not scan order.
         */
        fun buildSummaryCounts(
            resolvedElements: List<Element>,
            databaseWrapper: DatabaseWrapper,
            translator: Translator,
            configuration: Configuration?
        ): String {
            val sb = StringBuilder()
            val multiset = HashMultiset.create<String>()
            for (element in resolvedElements) {
                val cargoBarcode = element.cargoBarcode
                if (cargoBarcode != null) {
                    if (cargoBarcode.configId == null) {
                        cargoBarcode.load(databaseWrapper)
                    }

                    for (scannedItem in cargoBarcode.getScannedItems(databaseWrapper)) {
                        if (scannedItem.scanned) {
                            multiset.add(scannedItem.getTranslatedValue(translator, configuration, databaseWrapper))
                        }
                    }
                }
            }

            for (countedValue in multiset.entrySet()) {
                sb.append(countedValue.count).append("x ")
                    .append(countedValue.element).append(", ")
            }

            // An empty input or no scanned items yields an empty string.
            return sb.toString()
        }
    }
}
