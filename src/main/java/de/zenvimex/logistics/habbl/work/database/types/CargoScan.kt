/*
 * Stores one cargo scan's settings and runtime state, and reads, writes and summarizes the cargo
 * barcode elements under the element that owns it. Those elements are the type 24 children of that
 * element. parseFromJson fills the settings from a configuration payload. loadFromJsonPayload
 * applies a server state payload to the scan and its barcode children, and toPayloadJson builds
 * the same structure back. In both directions the container element's entry comes after all the
 * others. The stacking state lives in cargoBarcodeOrder, a JSON array of barcode stacks, and the
 * queries and summaries filter or expand barcodes through it. Several fields cache database
 * results lazily and keep them until reloadStates or updateSubworkflowState clears them.
 */
package de.zenvimex.logistics.habbl.work.database.types

import android.text.TextUtils

import com.google.common.collect.HashMultiset
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.cargo.CargoStackingLogic

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.Pair

/**
 * Database model for one cargo scan, identified by id; the owning element points to it through
 * cargoScanId, which findElement and queryBarcodeItems use to find that element again.
 */
class CargoScan() : ElementTypeBaseModel(), Serializable {

    /**
     * JSON text of the stacking state: an array of stacks, each an array of barcode strings with
     * the root barcode first. While it is null, getCargoBarcodeOrderArray calls load before
     * parsing it.
     */
    var cargoBarcodeOrder: String? = null

    var searchGroupKey: String? = null

    /**
     * Input restrictions copied from the payload by parseFromJson; startsWithRegex and
     * endsWithRegex get an empty string as their default, the other strings null.
     */
    var allowedTypes: String? = null
    var allowedRegex: String? = null
    var startsWithRegex: String? = null
    var endsWithRegex: String? = null
    var checkManualInput: Boolean = false
    var disableManualInput: Boolean = false
    /**
     * Id of the element that holds added barcodes. Its payload is applied last in
     * loadFromJsonPayload and written last in toPayloadJson, and the summaries read its added
     * items through resolveCargoScanElementWithCache.
     */
    var addBarcodeContainerElementId: String? = null

    /**
     * Raw JSON array text of the group definitions; getAvailableGroups parses it into
     * availableGroups on first use.
     */
    var availableGroupsJson: String? = null
    var useFirstAsDefault: Boolean = false
    var showStackSummaryIcon: Boolean = false

    /**
     * Integer settings filled by parseFromJson, which passes 0 as the default for each of them.
     */
    var readerType: Int = 0

    var hiddenAreas: Int = 0

    var defaultArea: Int = 0

    var scanDialogFlags: Int = 0

    /**
     * Defaults to 1 both here and in parseFromJson.
     */
    var groupSummaryPosition: Int = 1

    /**
     * Set by parseFromJson from the sub element tree; when true, loadFromJsonPayload also applies
     * the nested single barcode payloads of each cargo barcode.
     */
    var hasStackableSubElements: Boolean = false

    var allowStack: Boolean = false

    var stackStatusHandling: Int = 0

    /**
     * JSON array text of {barcode: timestamp} objects extended by appendBarcodeLog; a payload
     * without a BarcodeLog array resets it to an empty string instead of keeping the old log.
     */
    var barcodeLog: String = ""
    /**
     * Copied as text from the payload's BarcodeTracking array and written back unchanged by
     * toPayloadJson.
     */
    var barcodeTracking: String? = null

    var skipCargoBarcodeLevel: Boolean = false

    var masterSingleHandling: Int = 0

    var defaultTab: Int = 1

    /**
     * In parseFromJson this falls back to the freshly parsed defaultTab, not to the initializer
     * below.
     */
    var defaultTabAfterStacking: Int = 3

    var showBarcodeStates: Boolean = false
    /**
     * The JvmName makes Java callers see isConsiderStacked(); when true, the summaries list or
     * count the barcodes stacked under each root.
     */
    @get:JvmName("isConsiderStacked")
    var considerStacked: Boolean = false

    /**
     * Cache of all states of this scan, set by parseFromJson or loaded lazily by getKvStates;
     * kvStatesOrdered caches only the top-level states. reloadStates clears both.
     */
    var kvStates: MutableList<KvState>? = null
    var kvStatesOrdered: MutableList<KvState>? = null

    /**
     * Cache for getBarcodeItems; updateSubworkflowState clears it.
     */
    var barcodeItemsCache: List<BarcodeItem>? = null

    /**
     * Returns a new list on each access, so callers can change it without touching the map behind
     * it.
     */
    val stateActionsByRootValues: List<BarcodeStateAction>
        get() = ArrayList(stateActionsByRoot.values)

    /**
     * Holds one action per distinct elementRootId: the first action that createStateActions built
     * for that root.
     */
    private val stateActionsByRoot = HashMap<String, BarcodeStateAction>()

    /**
     * Pairs of action and leaf state; several entries may share one action when their states have
     * the same root.
     */
    val stateActions = ArrayList<StateAction_KvState>()

    /**
     * Never returns null: a missing cache yields a new empty list, which is not stored.
     */
    fun getKvStatesList(): List<KvState> {
        return kvStates ?: ArrayList()
    }

    /**
     * Parsed form of availableGroupsJson, filled once by getAvailableGroups.
     */
    var availableGroups: MutableList<CargoBarcodeGroup>? = null

    /**
     * Maps a barcode string to its child element and is filled once by loadElementsByBarcode; a
     * later element with the same barcode replaces the earlier one.
     */
    var elementsByBarcode: HashMap<String, Element>? = null

    /**
     * Fills the settings from a configuration element payload and returns this for chaining. With
     * a null jsonElement only configId and modificationDate are set, and all other fields keep
     * their current values.
     */
    fun parseFromJson(configuration: Configuration?, jsonElement: ElementFromJson?): CargoScan {
        configId = configuration?.configurationId
        modificationDate = Date()
        jsonElement?.let { elementJson ->
            allowStack = GsonHelper.getBoolean(elementJson.payload.get("AllowStack"), false)
            stackStatusHandling = GsonHelper.getInt(elementJson.payload.get("StackStatusHandling"), 0)
            skipCargoBarcodeLevel = GsonHelper.getBoolean(elementJson.payload.get("SkipCargoBarcodeLevel"), false)
            masterSingleHandling = GsonHelper.getInt(elementJson.payload.get("MasterSingleHandling"), 0)
            searchGroupKey = GsonHelper.getString(elementJson.payload.get("SearchGroupKey"), null)
            allowedTypes = GsonHelper.getString(elementJson.payload.get("AllowedTypes"), null)
            allowedRegex = GsonHelper.getString(elementJson.payload.get("AllowedRegex"), null)
            checkManualInput = GsonHelper.getBoolean(elementJson.payload.get("CheckManualInput"), false)
            disableManualInput = GsonHelper.getBoolean(elementJson.payload.get("DisableManualInput"), false)
            useFirstAsDefault = GsonHelper.getBoolean(elementJson.payload.get("UseFirstAsDefault"), false)
            addBarcodeContainerElementId = GsonHelper.getString(elementJson.payload.get("AddBarcodeContainerElementId"), null)
            startsWithRegex = GsonHelper.getString(elementJson.payload.get("StartsWithRegex"), "")
            endsWithRegex = GsonHelper.getString(elementJson.payload.get("EndsWithRegex"), "")
            showBarcodeStates = GsonHelper.getBoolean(elementJson.payload.get("ShowBarcodeStates"), false)
            defaultTab = GsonHelper.getInt(elementJson.payload.get("DefaultTab"), 1)
            // DefaultTab is read first because it is the fallback here. Example: a payload with
            // DefaultTab 2 and no DefaultTabAfterStacking key sets both fields to 2.
            defaultTabAfterStacking = GsonHelper.getInt(elementJson.payload.get("DefaultTabAfterStacking"), defaultTab)
            // Kept as text and parsed lazily by getAvailableGroups; with the null default,
            // availableGroupsJson also becomes null.
            val availableGroups = GsonHelper.getArrayOrDefault(elementJson.payload.get("AvailableGroups"), null)
            availableGroupsJson = availableGroups?.toString()

            showStackSummaryIcon = GsonHelper.getBoolean(elementJson.payload.get("ShowStackSummaryIcon"), false)
            readerType = GsonHelper.getInt(elementJson.payload.get("ReaderType"), 0)
            hiddenAreas = GsonHelper.getInt(elementJson.payload.get("HiddenAreas"), 0)
            defaultArea = GsonHelper.getInt(elementJson.payload.get("DefaultArea"), 0)
            scanDialogFlags = GsonHelper.getInt(elementJson.payload.get("ScanDialogFlags"), 0)
            groupSummaryPosition = GsonHelper.getInt(elementJson.payload.get("GroupSummaryPosition"), 1)
            considerStacked = GsonHelper.getBoolean(elementJson.payload.get("ConsiderStacked"), false)

            // Reset to an empty list first, so the no-value branch of parseBarcodeStates has a
            // list to add to. When the payload has no BarcodeStates, the list stays empty.
            kvStates = ArrayList()
            parseBarcodeStates(elementJson.payload.get("BarcodeStates"), configuration, elementJson.payload)

            hasStackableSubElements = hasStackableSubElements(elementJson)
        }
        return this
    }

    /**
     * Checks whether any sub element of type 24 contains a sub element of type 3.
     */
    private fun hasStackableSubElements(elementJson: ElementFromJson?): Boolean {
        // Returns at the first match and looks exactly two levels deep. Example: a type 24 sub
        // element containing a type 3 gives true, while a type 3 placed directly under the scan is
        // not checked and gives false.
        elementJson?.subElements?.let { subElements ->
            for (element in subElements) {
                if (element.elementType == 24) {
                    element.subElements?.let { subElements ->
                        for (element in subElements) {
                            if (element.elementType == 3) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * A non-empty BarcodeStates object replaces kvStates with the state tree built from its
     * entries and derives stateActions from that tree. An empty object adds one state labelled
     * with the translated noValue string. A null element changes nothing.
     */
    private fun parseBarcodeStates(barcodeStates: JsonElement?, configuration: Configuration?, payload: JsonObject?) {
        barcodeStates?.let {
            val entries = GsonHelper.getObject(barcodeStates).entrySet()
            if (entries.size > 0) {
                kvStates = KvState.buildStatesForScan(entries, configuration, null, this, null)
                createStateActions(kvStates)
            } else {
                kvStates?.let { states ->
                    val stateNoValue = KvState.create(App.instance.getString(R.string.noValue), null, configuration, null, this, null, null, null)
                    states.add(stateNoValue)
                }
            }
        }
    }

    /**
     * Only leaf states that have an elementId produce actions, and only when the built action has
     * a non-empty elementRootId. Example: three leaf states whose actions have roots R1, R1 and R2
     * give two entries in stateActionsByRoot and three in stateActions, and the second entry
     * reuses the first R1 action.
     */
    private fun createStateActions(states: MutableList<KvState>?) {
        if (states != null) {
            for (state in states) {
                if (state.isLeaf) {
                    state.elementId?.let {
                        val stateAction = BarcodeStateAction.ofCargoScan(this, configId, it)
                        if (!TextUtils.isEmpty(stateAction.elementRootId)) {
                            if (!stateActionsByRoot.containsKey(stateAction.elementRootId)) {
                                stateActionsByRoot[stateAction.elementRootId] = stateAction
                                stateActions.add(StateAction_KvState(stateAction, state, state.configId))
                            } else {
                                stateActions.add(StateAction_KvState(stateActionsByRoot[stateAction.elementRootId], state, state.configId))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stacking state as a JsonArray, a newly parsed one on each call. While
     * cargoBarcodeOrder is null, this model is loaded first, inside its own transaction when no
     * wrapper is given. Null, empty or unparsable text gives an empty array; unparsable text also
     * logs a warning.
     */
    fun getCargoBarcodeOrderArray(databaseWrapper: DatabaseWrapper?): JsonArray {
        // lazy load
        if (null == cargoBarcodeOrder) {
            if (null != databaseWrapper) {
                load(databaseWrapper)
            } else {
                App.database.executeTransaction { wrapper -> load(wrapper) }
            }
        }
        if (cargoBarcodeOrder != null && cargoBarcodeOrder!!.length > 0) {
            try {
                return JsonParser.parseString(cargoBarcodeOrder).asJsonArray
            } catch (e: Exception) {
                Logger.warningWithError(CargoScan::class.java, "Couldn't parse stacking array", e)
            }

        }
        return JsonArray()
    }

    /**
     * Applies a state payload in a fixed order. It caches the child elements by barcode, updates
     * the element itself, and copies the order, log and tracking. It then applies each
     * CargoBarcodeStatePayloads entry to its cargo barcode element, applies the container entry,
     * adds missing barcodes to the order, and finally saves or defers. The save flag controls
     * persisting and is also passed to the child state writers as their append flag.
     */
    fun loadFromJsonPayload(config: Configuration?, element: Element, payload: JsonObject?, save: Boolean, databaseWrapper: DatabaseWrapper, loadBlobsOnMainThread: Boolean, currentTimeSecondsOffset: Int, cachedElements: MutableMap<String, Element>?) {
        // Filled before the payload is applied, so the lookups below see the children as they were
        // stored before this update.
        if (null == elementsByBarcode) {
            loadElementsByBarcode(element.elementId, element.contextKey)
        }
        payload?.let { json ->
            element.updateFromJson(json, save, loadBlobsOnMainThread, databaseWrapper)
            val cargoBarcodeOrderElement = GsonHelper.getArrayOrDefault(json.get("CargoBarcodeOrder"), null)
            cargoBarcodeOrder = cargoBarcodeOrderElement?.toString()

            //barcodes
            val barcodeLog = GsonHelper.getArrayOrDefault(json.get("BarcodeLog"), null)?.toString()
            // A missing BarcodeLog array clears the log rather than keeping the previous value.
            this.barcodeLog = barcodeLog ?: ""

            val barcodeTracking = GsonHelper.getArrayOrDefault(json.get("BarcodeTracking"), null)?.toString()
            this.barcodeTracking = barcodeTracking

            // Maps each applied barcode string to its element, so applyChildBarcodeStates can find
            // master barcodes from this same payload without a database query.
            val barcodeCache = HashMap<String, Element>()

            var containerPayload: JsonElement? = null
            // A missing CargoBarcodeStatePayloads key makes the loop run over an empty array.
            for (barcodeStatePayload in GsonHelper.getArrayOrDefault(json.get("CargoBarcodeStatePayloads"), JsonArray())) {
                val barcode = GsonHelper.getString(barcodeStatePayload.asJsonObject.get("CargoBarcodeElementId"), null)
                // The comparison is with the nullable addBarcodeContainerElementId, so when no
                // container is configured, an entry without CargoBarcodeElementId also matches. If
                // several entries match, only the last one is kept.
                if (barcode == addBarcodeContainerElementId) {
                    // The container payload is applied after the other payloads
                    containerPayload = barcodeStatePayload
                    continue
                }

                // Get the cargo barcode
                val cargoBarcodeElement = findOrQueryElement(barcode, element.contextKey, cachedElements, databaseWrapper)
                cargoBarcodeElement?.cargoBarcode?.let {
                    // Apply barcode payload
                    it.run {
                        // The payload is applied before the current item is read, so the cached
                        // barcode string is the one this payload sets.
                        applyPayload(this@CargoScan, config, cargoBarcodeElement, barcodeStatePayload as JsonObject, save, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset)
                        findCurrentItem()?.let { item ->
                            item.barcodeString?.let {
                                barcodeCache.put(it, cargoBarcodeElement)
                            }
                        }
                    }
                }
                // Runs even when the cargo barcode element was not found, because the nested
                // payloads look up their own targets.
                if (hasStackableSubElements) {
                    applyChildBarcodeStates(config, element, save, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset, cachedElements, barcodeStatePayload.asJsonObject, barcodeCache)
                }
            }

            // Handled after the loop, so barcodeCache already holds the barcodes of every other
            // entry when the container's nested states look up their master barcodes.
            if (containerPayload != null) {
                // Get the cargo barcode
                val containerElement = findOrQueryElement(addBarcodeContainerElementId, element.contextKey, cachedElements, databaseWrapper)

                if (containerElement != null) {
                    containerElement.cargoBarcode?.let {
                        // Apply barcode payload
                        it.run {
                            applyStatePayload(this@CargoScan, config, containerElement, containerPayload as JsonObject, save, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset)
                            findCurrentItem()?.let { item ->
                                item.barcodeString?.let {
                                    // Items whose setType is 5 are not cached by barcode; all
                                    // other items are.
                                    if (item.setType == null || item.setType != 5) {
                                        barcodeCache.put(it, containerElement)
                                    }
                                }
                            }
                        }
                    }
                    if (hasStackableSubElements) {
                        applyChildBarcodeStates(config, element, save, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset, cachedElements, containerPayload.asJsonObject, barcodeCache)
                    }
                }
            }

            // Example: with order [["A","B"]] and barcode items A, B and C, where C is reported as
            // -2, the order becomes [["A","B"],["C"]].
            if (loadBlobsOnMainThread && cargoBarcodeOrder != null) {
                val array = JsonParser.parseString(cargoBarcodeOrder).asJsonArray
                for (barcodeItem in queryBarcodeItems(databaseWrapper)) {
                    // findStackingIndex returning -2 means the barcode appears nowhere in the order
                    // array; such barcodes are appended as a new single-entry stack, so every
                    // queried barcode item ends up with a stack after loading.
                    if (CargoStackingLogic.findStackingIndex(array, barcodeItem.barcodeString) == -2) {
                        val stack = JsonArray()
                        stack.add(barcodeItem.barcodeString)
                        array.add(stack)
                    }
                }
                // Written back as text, so later getCargoBarcodeOrderArray and toPayloadJson calls
                // see the completed order.
                cargoBarcodeOrder = array.toString()
            }

            // With loadBlobsOnMainThread the element is only marked deferred instead of being
            // saved; otherwise this model is saved with its configuration at once.
            if (save) {
                if (loadBlobsOnMainThread) {
                    element.deferred = true
                } else {
                    saveWithConfiguration(databaseWrapper, config)
                }
            }
        }
    }

    /**
     * Looks up a cargo barcode element by its barcode string: first in the per-payload barcode
     * cache, then through queryCargoBarcodeElement. A database hit is added to cachedElements
     * under its compositeId, but not to cachedElementsByBarcode.
     */
    private fun findOrLoadCargoBarcodeElement(parentId: String?, subId: String?, barcode: String, databaseWrapper: DatabaseWrapper, cachedElements: MutableMap<String, Element>?, cachedElementsByBarcode: MutableMap<String, Element>?): Element? {
        // Check cache
        var element: Element? = null
        if (cachedElementsByBarcode != null) {
            element = cachedElementsByBarcode[barcode]
        }
        if (element != null) {
            return element
        }
        // Query data base by cargoBarcode
        element = queryCargoBarcodeElement(parentId, subId, barcode, databaseWrapper)
        if (element != null) {
            if (cachedElements != null) {
                cachedElements.put(element.compositeId, element)
            }
            return element
        }
        return null
    }

    /**
     * Checks elementsByBarcode first. Otherwise it joins Element, CargoBarcode and BarcodeItem to
     * find a child of parentId in context subId that has an item with this barcode; querySingle
     * gives the first match or null. If any argument is null, the query is skipped and null is
     * returned.
     */
    private fun queryCargoBarcodeElement(parentId: String?, subId: String?, barcode: String?, databaseWrapper: DatabaseWrapper): Element? {
        if (elementsByBarcode != null) {
            for ((key, value) in elementsByBarcode!!) {
                if (key == barcode) {
                    return value
                }
            }
        }

        if (parentId == null || subId == null || barcode == null) {
            return null
        }

        return SQLite.select(Property.allProperty(Element::class.java)).from(Element::class.java)
                .join(CargoBarcode::class.java, Join.JoinType.INNER)
                .on(Element_Table.cargoBarcodeIdProperty.withTable().eq(CargoBarcode_Table.idProperty.withTable()))
                .join(BarcodeItem::class.java, Join.JoinType.INNER)
                .on(CargoBarcode_Table.idProperty.withTable().eq(BarcodeItem_Table.cargoBarcodeIdProperty.withTable()))
                .where(Element_Table.parentIdProperty.eq(parentId))
                .and(Element_Table.contextKeyProperty.eq(subId))
                .and(BarcodeItem_Table.barcodeProperty.eq(barcode))
                .querySingle(databaseWrapper)
    }

    /**
     * Builds elementsByBarcode once from all type 24 children of the parent in the given context,
     * keyed by the barcode string of each child's current item; children without one are left out.
     * With a null parentId or subId the map stays null and null is returned. The finally block
     * closes the cursor even if reading an element fails.
     */
    private fun loadElementsByBarcode(parentId: String?, subId: String?): HashMap<String, Element>? {
        if (null == elementsByBarcode && parentId != null && subId != null) {
            elementsByBarcode = HashMap()
            val elements = SQLite.select()
                    .from(Element::class.java)
                    .where(Element_Table.elementTypeProperty.eq(24))
                    .and(Element_Table.parentIdProperty.eq(parentId))
                    .and(Element_Table.contextKeyProperty.eq(subId))
                    .cursorList()

            try {
                for (element in elements) {
                    element.cargoBarcode?.findCurrentItem()?.barcodeString?.let {
                        elementsByBarcode!!.put(it, element)
                    }
                }
            } finally {
                elements.close()
            }
        }
        return elementsByBarcode
    }

    /**
     * Returns the type 24 children of the parent, narrowed to those present in the stacking state
     * whenever that state has any entries.
     */
    fun queryBarcodeElements(parentId: String?, subId: String?, databaseWrapper: DatabaseWrapper?): List<Element> {
        return filterByStackingOrder(loadElementsByBarcode(parentId, subId), databaseWrapper)
    }

    /**
     * With a non-empty stacking state, keeps only elements whose barcode gets an index of 0 or
     * more; -2 is logged, and any other negative result is dropped without a log. With an empty
     * stacking state every element is returned. The list follows the HashMap iteration order, not
     * the order of the stacks.
     */
    private fun filterByStackingOrder(idMap: HashMap<String, Element>?, databaseWrapper: DatabaseWrapper?): MutableList<Element> {
        // Only return barcode elements which are in the stacking array
        val list = ArrayList<Element>()
        val array = getCargoBarcodeOrderArray(databaseWrapper)
        if (array.size() > 0) {
            if (idMap != null) {
                for ((k, v) in idMap) {
                    val result = CargoStackingLogic.findStackingIndex(array, k)
                    if (result >= 0) {
                        list.add(v)
                    } else if (result != -1) {
                        if (result == -2) {
                            Logger.warning(CargoScan::class.java, "Cargo barcode $k is not in saved stacking state.")
                        }
                    }
                }
            }
            return list
        } else {
            val list = ArrayList<Element>()
            if (null != idMap) {
                for (element in idMap.values) {
                    list.add(element)
                }
            }
            return list
        }
    }

    /**
     * Reads every barcode item of every cargo barcode child of the element that owns this scan.
     * Caching is disabled, so changed rows are read fresh. Without an owning element the result is
     * an empty list.
     */
    private fun queryBarcodeItems(databaseWrapper: DatabaseWrapper?): List<BarcodeItem> {
        val barcodeItems = ArrayList<BarcodeItem>()
        val element = SQLite.select()
                .from(Element::class.java)
                .where(Element_Table.cargoScanIdProperty.eq(id))
                .disableCaching()
                .querySingle(databaseWrapper)
        if (element != null) {
            return SQLite.select(Property.allProperty(BarcodeItem::class.java)).from(BarcodeItem::class.java)
                    .join(CargoBarcode::class.java, Join.JoinType.INNER)
                    .on(BarcodeItem_Table.cargoBarcodeIdProperty.withTable().eq(CargoBarcode_Table.idProperty.withTable()))
                    .join(Element::class.java, Join.JoinType.INNER)
                    .on(CargoBarcode_Table.idProperty.withTable().eq(Element_Table.cargoBarcodeIdProperty.withTable()))
                    .where(Element_Table.parentIdProperty.eq(element.elementId))
                    .and(Element_Table.contextKeyProperty.eq(element.contextKey))
                    .disableCaching()
                    .queryList(databaseWrapper)
        }
        return barcodeItems
    }

    /**
     * Uses the same join as queryBarcodeItems, but goes through findElement and keeps the result
     * in barcodeItemsCache. Returns null when no owning element exists and nothing was cached
     * earlier.
     */
    fun getBarcodeItems(databaseWrapper: DatabaseWrapper): List<BarcodeItem>? {
        if (barcodeItemsCache == null) {
            findElement(databaseWrapper)?.let { element ->
                barcodeItemsCache = SQLite.select(Property.allProperty(BarcodeItem::class.java)).from(BarcodeItem::class.java)
                        .join(CargoBarcode::class.java, Join.JoinType.INNER)
                        .on(BarcodeItem_Table.cargoBarcodeIdProperty.withTable().eq(CargoBarcode_Table.idProperty.withTable()))
                        .join(Element::class.java, Join.JoinType.INNER)
                        .on(CargoBarcode_Table.idProperty.withTable().eq(Element_Table.cargoBarcodeIdProperty.withTable()))
                        .where(Element_Table.parentIdProperty.eq(element.elementId))
                        .and(Element_Table.contextKeyProperty.eq(element.contextKey))
                        .queryList(databaseWrapper)
            }
        }
        return barcodeItemsCache
    }

    /**
     * After sub-workflows finished, the cargo scan element counts as done once none of its
     * barcode items still waits for a sub-workflow (SUBWORKFLOW_NOT_DONE). Returns true when
     * element.done changed, so the caller saves the element.
     */
    fun updateSubworkflowState(element: Element, databaseWrapper: DatabaseWrapper): Boolean {
        // Cleared so the next getBarcodeItems call queries again instead of returning items read
        // before the sub-workflows finished.
        barcodeItemsCache = null
        // An empty item list also counts as done.
        val done = queryBarcodeItems(databaseWrapper).none { it.state == "SUBWORKFLOW_NOT_DONE" }
        if (element.done == done) {
            return false
        }
        element.done = done
        return true
    }

    /**
     * Returns the elements in the stack whose root is the given barcode, optionally with the root
     * first. Example: with order [["A","B","C"]] and an index of 0 for A, the first entry is
     * dropped and B and C are looked up, so includeFirst true gives [A, B, C]. Stacked barcodes
     * whose element cannot be found are left out. With an empty order, only the given element is
     * returned, after its state is loaded, and only when includeFirst is true.
     */
    fun getStackedBarcodeElements(cargoBarcodeElement: Element, includeFirst: Boolean, databaseWrapper: DatabaseWrapper): MutableList<Element> {
        val list = ArrayList<Element>()
        // Check barcode order
        val array = getCargoBarcodeOrderArray(databaseWrapper)
        var elementStack: JsonArray

        // Find current barcode
        if (array.size() > 0) {
            // The root's current item decides which stack is used; without a barcode string the
            // list stays empty.
            val barcodeItem = cargoBarcodeElement.cargoBarcode?.findCurrentItem()
            val barcodeString = barcodeItem?.barcodeString
            if (barcodeString != null) {
                val index = CargoStackingLogic.findStackingIndex(array, barcodeString)

                if (index >= 0) {
                    // include root barcode
                    if (includeFirst) {
                        list.add(cargoBarcodeElement)
                    }
                    // A stack entry that is not an array of strings throws inside this block; the
                    // warning is logged and the list keeps the elements added so far.
                    try {
                        // get stack
                        elementStack = array.get(index).asJsonArray
                        // remove first element (its the root)
                        elementStack.remove(0)
                        // Removing the root only changes a local copy, because
                        // getCargoBarcodeOrderArray parses a new array on each call.
                        for (stackedBarcodeString in elementStack) {
                            queryCargoBarcodeElement(cargoBarcodeElement.parentId, cargoBarcodeElement.contextKey, stackedBarcodeString.asString, databaseWrapper)?.let {
                                list.add(it)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.warning(CargoScan::class.java, "Couldn't get stacked cargo barcodes for " + barcodeItem.barcodeString)
                    }

                    array.get(0)
                } else if (index == -2) {
                    Logger.warning(CargoScan::class.java, "Cargo barcode ${barcodeItem.barcodeString} is not in saved stacking state.")
                }
            }
        } else {
            // Element wasn't stacked, but it should still be added to the list
            if (includeFirst) {
                // Make sure state is loaded if necessary
                cargoBarcodeElement.cargoBarcode?.load(databaseWrapper)

                list.add(cargoBarcodeElement)
            }
        }
        return list
    }

    /**
     * Adds up the scanned counts of each visible cargo barcode and of the resolved barcodes of its
     * whole stack. Example: two cargo barcodes with no scans and no resolved items give 0, so the
     * element is marked done and with result, and the method returns true. Any scan gives false
     * and leaves both flags unchanged. The element is only changed in memory and is not saved
     * here.
     */
    fun checkAndMarkEmpty(cargoScanElement: Element, databaseWrapper: DatabaseWrapper): Boolean {
        var amount: Long = 0
        for (barcode in queryBarcodeElements(cargoScanElement.elementId, cargoScanElement.contextKey, databaseWrapper)) {
            barcode.cargoBarcode?.let {
                // The stack includes the root itself, so the root's resolved barcode is counted as
                // well as its cargo barcode.
                amount += it.countScanned(databaseWrapper)
                for (stackedElement in getStackedBarcodeElements(barcode, true, databaseWrapper)) {
                    val stackedBarcode = stackedElement.cargoBarcode
                    val element = stackedBarcode.resolveElement(databaseWrapper, stackedElement)
                    element?.let { stackedCargoBarcodeElement ->
                        stackedCargoBarcodeElement.barcode?.let {
                            amount += it.countScanned(databaseWrapper)
                        }
                    }
                }
            }
        }

        if (amount == 0L) {
            cargoScanElement.done = true
            cargoScanElement.hasResult = true
            return true
        }
        return false
    }

    /**
     * Build summary with the input items of each barcode counted
     */
    fun buildCompactSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, cachedCargoScanElement: Element, preloadedFromRoot: MutableMap<String, Element>?): String {
        return buildSummary(databaseWrapper, translator, configuration, false, cachedCargoScanElement, preloadedFromRoot)
    }

    /**
     * Builds one text block per visible root barcode. A root gets a line when its first item is
     * scanned, or when any element of its stack has scanned input items. When considerStacked is
     * set, the stacked barcodes follow in angle brackets. With addedBarcodes true each input item
     * is listed; with false the input values are counted. The added items of the container element
     * come last.
     */
    fun buildSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, addedBarcodes: Boolean, cachedCargoScanElement: Element, preloadedFromRoot: MutableMap<String, Element>?): String {
        val sb = StringBuilder()
        // Collects the translated input values of one stack; it is cleared after each stack, so
        // counts from different stacks are never mixed.
        val map = HashMultiset.create<String>()
        // Holds the input text of the current stack until its last element is reached, then is
        // moved into sb with a closing " );".
        val additionalSb = StringBuilder()
        val cargoScanElement = resolveCargoScanElement(databaseWrapper, cachedCargoScanElement)
        cargoScanElement?.let { barcodeParentElement ->
            for (barcode in queryBarcodeElements(barcodeParentElement.elementId, barcodeParentElement.contextKey, databaseWrapper)) {
                // Check for stacked barcodes
                val elements = getStackedBarcodeElements(barcode, true, databaseWrapper)
                val stackedBarcodes = ArrayList<String>()
                // Stacked barcode texts are gathered only when the owning element's scan has
                // considerStacked set, and the first element, the root, is skipped.
                if (barcodeParentElement.cargoScan.considerStacked) {
                    elements.forEachIndexed { index, element ->
                        // First is always the primary element
                        if (index != 0) {
                            element.cargoBarcode?.let { barcodeElement ->
                                // Make sure barcode state is loaded
                                if (null == barcodeElement.configId) {
                                    barcodeElement.load(databaseWrapper)
                                }
                                val barcodeItem = element.cargoBarcode.findCurrentItem()
                                barcodeItem?.let {
                                    val barcodeText = it.formatDisplay(translator, configuration, databaseWrapper, false)
                                    stackedBarcodes.add(barcodeText)
                                }
                            }
                        }
                    }
                }
                // Check whether any resolved barcode has scanned items
                var mixed = false
                // mixed lets a root whose own item is not scanned still get a line, as long as
                // some element of its stack has input items.
                for (element in elements) {
                    element.cargoBarcode?.let { barcodeElement ->
                        // Make sure barcode state is loaded
                        if (null == barcodeElement.configId) {
                            barcodeElement.load(databaseWrapper)
                        }
                        // Get resolved barcode element
                        barcodeElement.resolveElement(databaseWrapper, element)?.let { resolvedElement ->
                            resolvedElement.barcode?.let { resolvedBarcode ->
                                resolvedBarcode.getScannedItems(databaseWrapper)?.let {
                                    if (it.isNotEmpty()) {
                                        mixed = true
                                    }
                                }
                            }
                        }
                    }
                }

                // Only the first item of the root's cargo barcode decides whether and how the root
                // is shown.
                elements.firstOrNull()?.let { element ->
                    element.cargoBarcode?.let { barcodeElement ->
                        // Make sure barcode state is loaded
                        if (null == barcodeElement.configId) {
                            barcodeElement.load(databaseWrapper)
                        }
                        barcodeElement.items?.let { bcs ->
                            bcs.firstOrNull()?.let { barcodeItem ->
                                if (barcodeItem.scanned) {
                                    // Lines are separated by newlines, with none before the first
                                    // line.
                                    if (sb.isNotEmpty()) {
                                        sb.append("\n")
                                    }
                                    // The two root branches differ only in the flag passed to
                                    // formatDisplay: true here, false in the mixed branch.
                                    val barcodeText = barcodeItem.formatDisplay(translator, configuration, databaseWrapper, true)
                                    sb.append(barcodeText)
                                    // Example: stacked texts X and Y append " \t<X,\tY,\t";
                                    // deleting from the last comma leaves " \t<X,\tY", and the
                                    // closing bracket follows.
                                    if (considerStacked && stackedBarcodes.isNotEmpty()) {
                                        sb.append(" \t<")
                                        stackedBarcodes.forEach {
                                            sb.append(it + ",\t")
                                        }
                                        sb.delete(sb.lastIndexOf(","), sb.length)
                                        sb.append(">")
                                    }
                                } else if (mixed) {
                                    if (sb.isNotEmpty()) {
                                        sb.append("\n")
                                    }
                                    val barcodeText = barcodeItem.formatDisplay(translator, configuration, databaseWrapper, false)
                                    sb.append(barcodeText)
                                    if (considerStacked && stackedBarcodes.isNotEmpty()) {
                                        sb.append(" \t<")
                                        stackedBarcodes.forEach {
                                            sb.append(it + ",\t")
                                        }
                                        sb.delete(sb.lastIndexOf(","), sb.length)
                                        sb.append(">")
                                    }
                                }
                            }
                        }
                    }
                }

                // Check if we have additional input element
                elements.forEachIndexed { index, element ->
                    element.cargoBarcode?.let { barcodeElement ->
                        // Make sure barcode state is loaded
                        if (null == barcodeElement.configId) {
                            barcodeElement.load(databaseWrapper)
                        }
                        // Get resolved barcode element
                        barcodeElement.resolveElement(databaseWrapper, element)?.let { resolvedElement ->
                            resolvedElement.barcode?.let { resolvedBarcode ->
                                resolvedBarcode.getScannedItems(databaseWrapper)?.let { items ->
                                    if (addedBarcodes) {
                                        if (items.isNotEmpty()) {
                                            // The first stack element opens its block with a
                                            // bracket and a tab, later ones with a tab only, and
                                            // each item is followed by a newline and a tab.
                                            additionalSb.append("\n".plus(if (index == 0) "(\t" else "\t"))
                                            items.forEach { inputItem ->
                                                additionalSb.append(inputItem.toDisplayString(translator, configuration, databaseWrapper))
                                                additionalSb.append("\n\t")
                                            }
                                            // Drops the trailing newline and tab left by the last
                                            // item.
                                            additionalSb.delete(additionalSb.length - 2, additionalSb.length)
                                        }
                                    } else {
                                        // Values go into the multiset, so repeated values are
                                        // counted instead of listed.
                                        items.forEach { inputItem ->
                                            map.add(inputItem.getTranslatedValue(translator, configuration, databaseWrapper))
                                        }
                                    }
                                }
                            }
                        }

                        // After the last element: add nr from summary
                        if (index == elements.lastIndex) {
                            // Example: input values foo, foo and bar across the stack give " ( 2x
                            // foo, 1x bar", and " );" is appended below; entries appear in the
                            // multiset's own order.
                            if (!addedBarcodes && !map.isEmpty()) {
                                additionalSb.append(" ( ")
                                map.entrySet().forEachIndexed { ii, entry ->
                                    additionalSb.append(entry.count).apply {
                                        append("x ")
                                    }.apply {
                                        append(entry.element)
                                    }
                                    if (ii != map.entrySet().size - 1) {
                                        additionalSb.append(", ")
                                    }
                                }
                                map.clear()
                            }
                            // Also reached with addedBarcodes true, where it closes the listed
                            // items with " );".
                            if (additionalSb.isNotEmpty()) {
                                additionalSb.append(" );")
                                sb.append(additionalSb)
                                additionalSb.clear()
                            }
                        }
                    }
                }
            }
            // Runs once after all stacks, so the container's added items follow every barcode
            // line.
            sb.appendBarcodeSummary(databaseWrapper, translator, configuration, cargoScanElement, preloadedFromRoot)
        }
        return sb.toString()
    }

    /**
     * Counts the barcodes stacked under roots, which is one less than each stack's size. Example:
     * [["A","B","C"],["D"]] gives 2 + 0 = 2. An entry that is not an array makes asJsonArray throw
     * IllegalStateException; it is skipped with a warning.
     */
    fun countStackedBarcodes(databaseWrapper: DatabaseWrapper): Int {
        var count = 0
        for (barcodeStack in getCargoBarcodeOrderArray(databaseWrapper)) {
            try {
                count += (barcodeStack.asJsonArray.size() - 1)
            } catch (e: java.lang.IllegalStateException) {
                Logger.warningWithError(CargoScan::class.java, "Couldn't parse stacking array for stacked count", e)
            }
        }
        return count
    }

    /**
     * Build summary listing the scanned input items of each barcode
     */
    fun buildDetailedSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, cachedCargoScanElement: Element, preloadedFromRoot: MutableMap<String, Element>?): String {
        return buildSummary(databaseWrapper, translator, configuration, true, cachedCargoScanElement, preloadedFromRoot)
    }

    /**
     * Build summary of the scanned barcodes only
     */
    fun buildSimpleSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, cachedCargoScanElement: Element, preloadedFromRoot: MutableMap<String, Element>?): String {
        // Produces the same root lines and stacked brackets as buildSummary, but only for scanned
        // roots and without any input items.
        val sb = StringBuilder()
        val cargoScanElement = resolveCargoScanElement(databaseWrapper, cachedCargoScanElement)
        cargoScanElement?.let { barcodeParentElement ->
            for (barcode in queryBarcodeElements(barcodeParentElement.elementId, barcodeParentElement.contextKey, databaseWrapper)) {
                // Check for stacked barcodes
                val elements = getStackedBarcodeElements(barcode, true, databaseWrapper)
                val stackedBarcodes = ArrayList<String>()
                if (barcodeParentElement.cargoScan.considerStacked) {
                    elements.forEachIndexed { index, element ->
                        // First is always the primary element
                        if (index != 0) {
                            element.cargoBarcode?.let { barcodeElement ->
                                // Make sure barcode state is loaded
                                if (null == barcodeElement.configId) {
                                    barcodeElement.load(databaseWrapper)
                                }
                                val barcodeItem = element.cargoBarcode.findCurrentItem()
                                barcodeItem?.let {
                                    val barcodeText = it.formatDisplay(translator, configuration, databaseWrapper, false)
                                    stackedBarcodes.add(barcodeText)
                                }
                            }
                        }
                    }
                }
                elements.firstOrNull()?.let { element ->
                    element.cargoBarcode?.let { barcodeElement ->
                        // Make sure barcode state is loaded
                        if (null == barcodeElement.configId) {
                            barcodeElement.load(databaseWrapper)
                        }
                        barcodeElement.items?.let { bcs ->
                            bcs.firstOrNull()?.let { barcodeItem ->
                                if (barcodeItem.scanned) {
                                    if (sb.isNotEmpty()) {
                                        sb.append("\n")
                                    }
                                    val barcodeText = barcodeItem.formatDisplay(translator, configuration, databaseWrapper, true)
                                    sb.append(barcodeText)
                                    if (considerStacked && stackedBarcodes.isNotEmpty()) {
                                        sb.append(" \t<")
                                        stackedBarcodes.forEach {
                                            sb.append(it + ",\t")
                                        }
                                        sb.delete(sb.lastIndexOf(","), sb.length)
                                        sb.append(">")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            sb.appendBarcodeSummary(databaseWrapper, translator, configuration, cargoScanElement, preloadedFromRoot)
        }
        return sb.toString()
    }

    /**
     * Counts the translated values of the scanned visible barcodes and of the container's added
     * items, formatted as "3x A, 1x B". With considerStacked, each stacked element adds the root's
     * text once more, so a root A with two stacked barcodes counts as 3x A. Barcodes that are not
     * scanned are not counted, and with nothing counted the result is an empty string.
     */
    fun buildCountedSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, cachedCargoScanElement: Element, preloadedFromRoot: MutableMap<String, Element>?): String {
        val sb = StringBuilder()
        val multimap = HashMultiset.create<String>()
        val cargoScanElement = resolveCargoScanElement(databaseWrapper, cachedCargoScanElement)
        cargoScanElement?.let { barcodeParentElement ->
            queryBarcodeElements(barcodeParentElement.elementId, barcodeParentElement.contextKey, databaseWrapper)
                    .forEach { barcode ->
                        val cargoBarcodeItem = barcode.cargoBarcode.findCurrentItem()
                        if (null != cargoBarcodeItem && cargoBarcodeItem.scanned) {
                            val barcodeText = cargoBarcodeItem.getTranslatedValue(translator, configuration, databaseWrapper)
                            multimap.add(barcodeText)

                            if (considerStacked) {
                                for (stackedElement in getStackedBarcodeElements(barcode, false, databaseWrapper)) {
                                    multimap.add(barcodeText)
                                }
                            }
                        }
                    }

            // Added items go into the same multiset, so a value seen both as a barcode and as an
            // added item is merged into one count.
            resolveCargoScanElementWithCache(databaseWrapper, cargoScanElement, preloadedFromRoot)?.let { addedBarcodeElement ->
                addedBarcodeElement.cargoBarcode?.let { barcode ->
                    // Make sure barcode state is loaded
                    barcode.load(databaseWrapper)
                    barcode.getAddedItems(databaseWrapper).forEach { item ->
                        if (item.scanned) {
                            val barcodeText = item.getTranslatedValue(translator, configuration, databaseWrapper)
                            multimap.add(barcodeText)
                        }
                    }
                }
            }
        }

        // Entries are joined as count, "x " and value, with ", " between them, in the multiset's
        // own order.
        multimap.entrySet().forEachIndexed { i, entry ->
            sb.append(entry.count).apply {
                append("x ")
            }.apply {
                append(entry.element)
            }
            if (i != multimap.entrySet().size - 1) {
                sb.append(", ")
            }
        }

        return sb.toString()
    }

    /**
     * Finds an element by id and context. With a cache, it looks up the key id.subId, queries on a
     * miss and stores any hit. Without a cache, or when nothing is found, it queries the database
     * directly. A null id gives null.
     */
    private fun findOrQueryElement(id: String?, subId: String, cachedElements: MutableMap<String, Element>?, databaseWrapper: DatabaseWrapper?): Element? {
        if (id != null) {
            cachedElements?.let {
                // Cache keys are "id.contextKey", the same form used by compositeId when
                // storing.
                var element = cachedElements[id + "." + subId]
                if (element == null) {
                    element = SQLite.select().from(Element::class.java)
                            .where(Element_Table.idProperty.eq(id))
                            .and(Element_Table.contextKeyProperty.eq(subId))
                            .querySingle(databaseWrapper)

                    element?.let {
                        cachedElements.put(it.compositeId, it)
                    }
                }

                if (element != null) {
                    return element
                }
            }

            return SQLite.select().from(Element::class.java)
                    .where(Element_Table.idProperty.eq(id))
                    .and(Element_Table.contextKeyProperty.eq(subId))
                    .querySingle(databaseWrapper)
        }
        return null
    }

    /**
     * Returns the container element (addBarcodeContainerElementId) in the context of the resolved
     * scan element, not the scan element itself. A cache hit is returned as stored, while a
     * database hit first gets its cargo barcode loaded. Returns null when no scan element resolves
     * or no container id is set.
     */
    fun resolveCargoScanElementWithCache(databaseWrapper: DatabaseWrapper, cachedCargoScanElement: Element? = null, preloadedFromRoot: MutableMap<String, Element>? = null): Element? {
        val cargoScanElement = resolveCargoScanElement(databaseWrapper, cachedCargoScanElement)
        cargoScanElement?.let { parentElement ->
            addBarcodeContainerElementId?.let {
                // Check cache
                var barcodeContinerElement: Element? = null

                if (preloadedFromRoot != null) {
                    // The key is the container id, a dot and the scan element's context key, the
                    // form used by compositeId.
                    barcodeContinerElement = preloadedFromRoot[addBarcodeContainerElementId + "." + parentElement.contextKey]
                }
                if (barcodeContinerElement == null) {
                    return SQLite.select().from(Element::class.java)
                            .where(Element_Table.idProperty.eq(it))
                            .and(Element_Table.contextKeyProperty.eq(parentElement.contextKey))
                            .querySingle(databaseWrapper)
                            ?.apply {
                                cargoBarcode?.load(databaseWrapper)
                            }

                }
                return barcodeContinerElement
            }
        }
        return null
    }

    /**
     * Uses the given element unless it is null or either it or its scan lacks a configuration id;
     * in that case it falls back to findElement, which also loads the scan.
     */
    private fun resolveCargoScanElement(databaseWrapper: DatabaseWrapper, elementToCheck: Element?): Element? {
        // Resolve CargoScan
        var scanElement = elementToCheck
        if (scanElement?.configurationId.isNullOrEmpty() || scanElement?.cargoScan?.configId.isNullOrEmpty()) {
            scanElement = findElement(databaseWrapper)
        }
        return scanElement
    }

    /**
     * Prepares uploads for the elements behind this scan's state actions, then resets the attempts
     * of this scan element's uploads in state 2. It collects the (contextKey, elementId) of every
     * element with an action's root id in each context other than "0", and passes them to
     * prepareMultiContextUploads with 23 and true. Nothing happens when no owning element is
     * found.
     */
    fun clearStackUploads(databaseWrapper: DatabaseWrapper) {

        findElement(databaseWrapper)?.let { cargoScanElement ->
            val rootAndSubIds = ArrayList<Pair<String, String>>()
            val actions = SQLite.select().from(BarcodeStateAction::class.java)
                    .where(BarcodeStateAction_Table.cargoScanIdColumn.eq(id))
                    .and(BarcodeStateAction_Table.elementRootIdColumn.isNotNull())
                    .queryList(databaseWrapper)

            for (action in actions) {
                val containerElements = SQLite.select().from(Element::class.java)
                        .where(Element_Table.idProperty.eq(action.elementRootId))
                        .and(Element_Table.contextKeyProperty.notEq("0"))
                        .queryList(databaseWrapper)

                for (containerElement in containerElements) {
                    rootAndSubIds.add(Pair(containerElement.contextKey, containerElement.elementId))
                }
            }
            ContextHelper.instance.prepareMultiContextUploads(rootAndSubIds, 23, true, databaseWrapper)

            val uploads = SQLite.select().from(StateUpload::class.java)
                    .where(StateUpload_Table.stateOfUploadProperty.eq(2))
                    .and(StateUpload_Table.contextIdProperty.eq(cargoScanElement.elementId))
                    .queryList(databaseWrapper)
            for (u in uploads) {
                // Reset attempts
                u.attempts = 0
            }
            // All matching uploads are written in one batch update instead of one save per upload.
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload::class.java))
                    .addAll(uploads)
                    .build()
                    .execute(databaseWrapper)
        }
    }

    /**
     * Groups payloads by key and creates the array on a key's first entry. Example: keys A, B, A
     * for p1, p2, p3 give {A: [p1, p3], B: [p2]}.
     */
    private fun addJsonElementToMap(map: HashMap<String, JsonArray>, kvStateKey: String, jsonElement: JsonElement) {
        if (map.containsKey(kvStateKey)) {
            map[kvStateKey]?.add(jsonElement)
        } else {
            val array = JsonArray()
            array.add(jsonElement)
            map[kvStateKey] = array
        }
    }

    /**
     * Applies the nested SingleBarcodeStatePayloads of one cargo barcode payload, grouped by
     * CargoBarcodeString. Entries without that string go to the barcode of the
     * SingleBarcodeElementId element in this context. The others go to the first child of the
     * master cargo barcode with that string, looked up in the same context. Groups whose target
     * cannot be found are skipped, and append is passed on to writeToJson.
     */
    private fun applyChildBarcodeStates(config: Configuration?, element: Element, append: Boolean, databaseWrapper: DatabaseWrapper, loadBlobsOnMainThread: Boolean, currentTimeSecondsOffset: Int, cachedElements: MutableMap<String, Element>?, barcodeStateJsonObject: JsonObject, cachedElementsByBarcode: MutableMap<String, Element>?) {
        val childBarcodeElementId = GsonHelper.getString(barcodeStateJsonObject.asJsonObject.get("SingleBarcodeElementId"), null)
        val childPayloads: JsonArray? = GsonHelper.getArrayOrDefault(barcodeStateJsonObject.get("SingleBarcodeStatePayloads"), null)
        val dynamicKviStates = HashMap<String, JsonArray>()
        childPayloads?.forEach { statePayload ->
            var state = GsonHelper.getString(statePayload.asJsonObject.get("CargoBarcodeString"), "")
            // An entry without CargoBarcodeString is grouped under an empty key and handled by the
            // first branch below.
            addJsonElementToMap(dynamicKviStates, state, statePayload.asJsonObject)
        }

        dynamicKviStates.forEach { (stateValue, entries) ->
            if (stateValue.isEmpty()) {
                // Root level
                val cargoScanBarcodeElement = findOrQueryElement(childBarcodeElementId, element.contextKey, cachedElements, databaseWrapper)
                val barcodeElement = cargoScanBarcodeElement?.barcode
                barcodeElement?.writeToJson(entries, this, config, cargoScanBarcodeElement, barcodeStateJsonObject, append, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset)
            } else {
                // Find master barcode
                findOrLoadCargoBarcodeElement(element.elementId, element.contextKey, stateValue, databaseWrapper, cachedElements, cachedElementsByBarcode)?.let { masterBarcode ->
                    // Find handling element
                    val masterBarcodeElements = masterBarcode.getChildren(databaseWrapper)
                    if (masterBarcodeElements.isNotEmpty()) {
                        findOrQueryElement(masterBarcodeElements[0].elementId, element.contextKey, cachedElements, databaseWrapper)?.let { target ->
                            target.barcode?.writeToJson(entries, this, config, target, barcodeStateJsonObject, append, databaseWrapper, loadBlobsOnMainThread, currentTimeSecondsOffset)
                        }
                    }
                }
            }
        }
    }

    /**
     * Works in the opposite direction to applyChildBarcodeStates for one cargo barcode. It
     * collects the single barcode items of the barcode's own child element, then those of each
     * stacked barcode's child, into SingleBarcodeStatePayloads, and records the own child's id as
     * SingleBarcodeElementId. The array is added even when it is empty. Unless append is set,
     * element and barcode state whose modificationDate is null is loaded first.
     */
    private fun writeStatePayloads(json: JsonObject, cargoBarcode: Element, databaseWrapper: DatabaseWrapper, append: Boolean, preloadedFromRoot: MutableMap<String, Element>?, loadBlobsOnMainThread: Boolean) {
        val array = JsonArray()

        //Scanned barcode
        findElementInCache(cargoBarcode.elementId, cargoBarcode.contextKey, preloadedFromRoot, databaseWrapper)?.let { element ->
            cargoBarcode.cargoBarcode.findCurrentItem()?.let { barcode ->
                if (!append && element.modificationDate == null) {
                    // Make sure state is loaded
                    element.load(databaseWrapper)
                }
                element.barcode?.let { elementBarcode ->
                    json.addProperty("SingleBarcodeElementId", element.elementId)
                    if (!append && elementBarcode.modificationDate == null) {
                        // Make sure state is loaded
                        elementBarcode.load(databaseWrapper)
                    }
                    // Items are written under the current barcode string of the cargo barcode they
                    // belong to.
                    elementBarcode.appendItemsToJson(barcode.barcodeString, array, databaseWrapper, append, loadBlobsOnMainThread)
                }
            }
        }

        //Stacked barcodes
        getStackedBarcodeElements(cargoBarcode, false, databaseWrapper).forEach { element ->
            element.cargoBarcode.findCurrentItem()?.let { barcode ->
                findElementInCache(element.elementId, element.contextKey, preloadedFromRoot, databaseWrapper)?.let { childElement ->
                    childElement.barcode?.let { elementBarcode ->
                        elementBarcode.appendItemsToJson(barcode.barcodeString, array, databaseWrapper, append, loadBlobsOnMainThread)
                    }
                }
            }
        }
        json.add("SingleBarcodeStatePayloads", array.asJsonArray)
    }

    /**
     * Finds the first element whose parentId and context match. Cache entries are scanned one by
     * one. On a miss, the database result is added to the cache under its compositeId, and its
     * barcode state is loaded when its modificationDate is null. Cache hits are returned without
     * loading.
     */
    private fun findElementInCache(parentId: String?, subId: String, preloadedFromRoot: MutableMap<String, Element>?, databaseWrapper: DatabaseWrapper?): Element? {
        if (null != parentId) {
            if (null == preloadedFromRoot) {
                return SQLite.select().from(Element::class.java)
                        .where(Element_Table.parentIdProperty.eq(parentId))
                        .and(Element_Table.contextKeyProperty.eq(subId))
                        .querySingle(databaseWrapper)
            } else {
                // Check in cache
                for ((_, element) in preloadedFromRoot) {
                    if (element.parentId == parentId && element.contextKey == subId) {
                        return element
                    }
                }
                val element = SQLite.select().from(Element::class.java)
                        .where(Element_Table.parentIdProperty.eq(parentId))
                        .and(Element_Table.contextKeyProperty.eq(subId))
                        .querySingle(databaseWrapper)
                if (null != element) {
                    preloadedFromRoot.put(element.compositeId, element)
                    if (element.modificationDate == null) {
                        // Make sure state is loaded
                        element.barcode?.load(databaseWrapper)
                    }
                    return element
                }
            }
        }
        return null
    }

    /**
     * Appends each scanned added item of the container element on its own line, with no leading
     * newline while the builder is still empty. The last parameter receives the preloaded element
     * map from the callers.
     */
    private fun StringBuilder.appendBarcodeSummary(databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration?, cargoScanElement: Element, cachedCargoScanElement: MutableMap<String, Element>?) {
        resolveCargoScanElementWithCache(databaseWrapper, cargoScanElement, cachedCargoScanElement)?.let { addedBarcodeElement ->
            addedBarcodeElement.cargoBarcode?.let { barcode ->
                // Make sure barcode state is loaded
                barcode.load(databaseWrapper)
                barcode.getAddedItems(databaseWrapper).forEach { item ->
                    if (item.scanned) {
                        if (this@appendBarcodeSummary.isNotEmpty()) {
                            this@appendBarcodeSummary.append("\n")
                        }
                        val text = item.toDisplayString(translator, configuration, databaseWrapper)
                        append(text)
                    }
                }
            }
        }
    }

    /**
     * Deletes the states before the scan itself; getKvStates queries them if the cache is empty,
     * so states that were never loaded are still removed.
     */
    override fun delete(databaseWrapper: DatabaseWrapper): Boolean {
        // Child entities
        for (kvState in getKvStates(databaseWrapper)) {
            kvState.delete(databaseWrapper)
        }
        return super.delete(databaseWrapper)
    }

    /**
     * Queries once while the cache is null; afterwards it returns the cached list, even when that
     * list was set by parseFromJson instead of being loaded.
     */
    fun getKvStates(databaseWrapper: DatabaseWrapper): MutableList<KvState> {
        if (kvStates == null) {
            kvStates = SQLite.select()
                    .from(KvState::class.java)
                    .where(KvState_Table.cargoScanIdProperty.eq(id))
                    .queryList(databaseWrapper)
        }

        return kvStates as MutableList<KvState>
    }

    /**
     * Clears both caches and reloads the full list at once; the top-level list is read again on
     * the next getKvStatesOrdered call.
     */
    fun reloadStates(databaseWrapper: DatabaseWrapper) {
        kvStates = null
        kvStatesOrdered = null
        getKvStates(databaseWrapper)
    }

    /**
     * Returns only top-level states, those with a null parentId, cached separately from
     * getKvStates.
     */
    fun getKvStatesOrdered(databaseWrapper: DatabaseWrapper): MutableList<KvState> {
        if (kvStatesOrdered == null) {
            kvStatesOrdered = SQLite.select()
                    .from(KvState::class.java)
                    .where(KvState_Table.cargoScanIdProperty.eq(id))
                    .and(KvState_Table.parentIdProperty.isNull())
                    .queryList(databaseWrapper)
        }

        return kvStatesOrdered as MutableList<KvState>
    }

    /**
     * Parses the group JSON once and caches the result, so later calls ignore their configuration
     * argument. A parse error is logged, and the groups read before it are kept. Without JSON, a
     * new empty list is returned and nothing is cached.
     */
    fun getAvailableGroups(configuration: Configuration): List<CargoBarcodeGroup> {
        if (availableGroups == null && availableGroupsJson != null) {
            val list = ArrayList<CargoBarcodeGroup>()
            try {
                val array = JsonParser.parseString(availableGroupsJson).asJsonArray
                for (groupJson in array) {
                    val group = CargoBarcodeGroup()
                    val groupJsonObject = groupJson.asJsonObject
                    group.fromJson(configuration, groupJsonObject, null)
                    list.add(group)
                }
            } catch (e: Exception) {
                Logger.error(CargoScan::class.java, "Couldn't parse available group", e)
            }

            availableGroups = list
        }
        return availableGroups ?: ArrayList()
    }

    /**
     * Finds the element whose cargoScanId is this id and loads the scan model it references before
     * returning it.
     */
    override fun findElement(databaseWrapper: DatabaseWrapper): Element? {
        val element = SQLite
                .select()
                .from(Element::class.java)
                .where(Element_Table.cargoScanIdProperty.eq(id))
                .querySingle(databaseWrapper)
        if (element != null) {
            element.cargoScan?.load(databaseWrapper)
        }
        return element
    }

    /**
     * Builds the upload payload: the element's JSON plus order, log, tracking and
     * CargoBarcodeStatePayloads. Unless appendModified is set, state that has not been loaded is
     * loaded first. An ordinary barcode's entry is kept only when toStatePayloadData reports a
     * default barcode. The container entry is always added when its element is found, and it is
     * added last, matching the order in which loadFromJsonPayload applies them.
     */
    fun toPayloadJson(
            element: Element?,
            databaseWrapper: DatabaseWrapper,
            appendModified: Boolean,
            cachedCargoScanElement: MutableMap<String, Element>?,
            loadBlobsOnMainThread: Boolean
    ): String {
        val payloadJson = Element.toJson(element)

        // Make sure state is loaded
        if (!appendModified && modificationDate == null) {
            load(databaseWrapper)
        }

        // Order and tracking are left out when null, while BarcodeLog is always written.
        cargoBarcodeOrder?.let { o ->
            payloadJson.add("CargoBarcodeOrder", JsonParser.parseString(o))
        }

        payloadJson.add("BarcodeLog", JsonParser.parseString(barcodeLog))
        barcodeTracking?.let { barcodeTracking ->
            payloadJson.add("BarcodeTracking", JsonParser.parseString(barcodeTracking))
        }

        val barcodeCargoBarcodeStatePayloads: MutableList<JsonObject> = ArrayList<JsonObject>()
        // No wrapper is passed, so if the order is not loaded yet, getCargoBarcodeOrderArray loads
        // it in its own transaction.
        val barcodeElements = queryBarcodeElements(element?.elementId, element?.contextKey, null)
        var foundContinerId = false
        for (barcodeElement in barcodeElements) {

            // The barcode container element is handled separately below
            if (barcodeElement.elementId == addBarcodeContainerElementId) {
                foundContinerId = true
                continue
            }

            // Make sure state is loaded
            if (!appendModified && barcodeElement.modificationDate == null) {
                barcodeElement.load(databaseWrapper)
            }
            barcodeElement.cargoBarcode?.let { barcode ->

                // Prepare payload data
                val data = barcode.toStatePayloadData(element, databaseWrapper, appendModified, loadBlobsOnMainThread)
                // Lets loadFromJsonPayload route this entry back to the same barcode element.
                data.statePayloadJson.addProperty("CargoBarcodeElementId", barcodeElement.elementId)

                //Add barcode states
                writeStatePayloads(data.statePayloadJson, barcodeElement, databaseWrapper, appendModified, cachedCargoScanElement, loadBlobsOnMainThread)

                if (data.hasDefaultBarcode) {
                    barcodeCargoBarcodeStatePayloads.add(data.statePayloadJson)
                }
            }
        }

        // Check for add barcode container element
        element?.let { parentElement ->
            findOrQueryElement(addBarcodeContainerElementId, parentElement.contextKey, cachedCargoScanElement, databaseWrapper)?.let { containerElement ->
                containerElement.cargoBarcode?.let { barcode ->

                    val data = barcode.toStatePayloadData(element, databaseWrapper, appendModified, loadBlobsOnMainThread, foundContinerId, true).statePayloadJson
                    data.addProperty("CargoBarcodeElementId", containerElement.elementId)

                    // foundContinerId records whether the container was among the visible barcode
                    // elements; only then are its single barcode states written as well, and it is
                    // also passed to toStatePayloadData.
                    if (foundContinerId) {
                        //Add barcode states
                        writeStatePayloads(data, containerElement, databaseWrapper, appendModified, cachedCargoScanElement, loadBlobsOnMainThread)
                    }

                    barcodeCargoBarcodeStatePayloads.add(data)
                }
            }
        }

        // The key is left out entirely when no entry was collected.
        if (barcodeCargoBarcodeStatePayloads.size > 0) {
            val array = JsonArray()
            barcodeCargoBarcodeStatePayloads.forEach {
                array.add(it)
            }
            payloadJson.add("CargoBarcodeStatePayloads", array)
        }

        return payloadJson.toString()
    }

    /**
     * Appends the given [barcode] with [timestamp] to the barcode log.
     */
    fun appendBarcodeLog(barcode: String?, timestamp: Int, databaseWrapper: DatabaseWrapper) {
        // A log that does not parse to a JSON array is replaced by a new array. Example:
        // [{"A":10}] with B at 20 becomes [{"A":10},{"B":20}]. A null barcode is stored under an
        // empty key, and the model is saved immediately.
        val barcodeLog = JsonParser.parseString(this.barcodeLog)
        val log = JsonObject()
        if (barcode != null) {
            log.addProperty(barcode, timestamp)
        } else {
            log.addProperty("", timestamp)
        }
        val logs = if (barcodeLog.isJsonArray) barcodeLog.asJsonArray else JsonArray()
        logs.add(log)
        this.barcodeLog = logs.toString()
        save(databaseWrapper)
    }

    companion object {
        /**
         * summarizeElements and summarizeElementsDetailed differ only in the addedBarcodes flag
         * they pass to buildSummary.
         */
        fun summarizeElements(resolvedElements: MutableList<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, preloadedFromRoot: MutableMap<String, Element>?): String {
            return buildSummaryForElements(resolvedElements, databaseWrapper, translator, configuration, false, preloadedFromRoot)
        }

        fun summarizeElementsDetailed(resolvedElements: MutableList<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, preloadedFromRoot: MutableMap<String, Element>?): String {
            return buildSummaryForElements(resolvedElements, databaseWrapper, translator, configuration, true, preloadedFromRoot)
        }

        /**
         * Joins the per-element summaries, adding a newline only after a non-empty result that is
         * not the last one. Example: results a, empty and b give a, a newline, then b. Each scan
         * is loaded first when its configId is null.
         */
        private fun buildSummaryForElements(resolvedElements: MutableList<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, addedBarcodes: Boolean, preloadedFromRoot: MutableMap<String, Element>?): String {
            val sb = StringBuilder()
            resolvedElements.forEachIndexed { index, element ->
                element.cargoScan?.let { scan ->
                    if (scan.configId == null) {
                        scan.load(databaseWrapper)
                    }
                    val res = element.cargoScan.buildSummary(databaseWrapper, translator, configuration, addedBarcodes, element, preloadedFromRoot)
                    sb.append(res)
                    if (index != resolvedElements.size - 1 && sb.isNotEmpty() && res.isNotEmpty()) {
                        sb.append("\n")
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Joins results the same way as buildSummaryForElements, but uses buildSimpleSummary for
         * each element.
         */
        fun summarizeSimple(resolvedElements: MutableList<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, preloadedFromRoot: MutableMap<String, Element>?): String {
            val sb = StringBuilder()
            resolvedElements.forEachIndexed { index, element ->
                element.cargoScan?.let { scan ->
                    if (scan.configId == null) {
                        scan.load(databaseWrapper)
                    }
                    val res = element.cargoScan.buildSimpleSummary(databaseWrapper, translator, configuration, element, preloadedFromRoot)
                    sb.append(res)
                    if (index != resolvedElements.size - 1 && sb.isNotEmpty() && res.isNotEmpty()) {
                        sb.append("\n")
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Unlike the other summaries, counts across all given elements in one multiset, so the
         * same barcode text in two scans appears once with the summed count: A in one scan and A
         * in another give "2x A". Stacked counting follows each scan's own considerStacked.
         */
        fun summarizeCounted(resolvedElements: MutableList<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration, preloadedFromRoot: MutableMap<String, Element>?): String {
            val sb = StringBuilder()
            val multimap = HashMultiset.create<String>()
            resolvedElements.forEach { element ->
                element.cargoScan?.let { cargoScan ->
                    if (cargoScan.configId == null) {
                        cargoScan.load(databaseWrapper)
                    }
                    cargoScan.queryBarcodeElements(element.elementId, element.contextKey, databaseWrapper)
                            .forEach { barcode ->
                                val cargoBarcodeItem = barcode.cargoBarcode.findCurrentItem()
                                if (null != cargoBarcodeItem && cargoBarcodeItem.scanned) {
                                    val barcodeText = cargoBarcodeItem.getTranslatedValue(translator, configuration, databaseWrapper)
                                    multimap.add(barcodeText)

                                    if (cargoScan.considerStacked) {
                                        for (stackedElement in cargoScan.getStackedBarcodeElements(barcode, false, databaseWrapper)) {
                                            multimap.add(barcodeText)
                                        }
                                    }
                                }
                            }

                    cargoScan.resolveCargoScanElementWithCache(databaseWrapper, element, preloadedFromRoot)?.let { addedBarcodeElement ->
                        addedBarcodeElement.cargoBarcode?.let { barcode ->
                            // Make sure barcode state is loaded
                            barcode.load(databaseWrapper)
                            barcode.getAddedItems(databaseWrapper).forEach { item ->
                                if (item.scanned) {
                                    val barcodeText = item.getTranslatedValue(translator, configuration, databaseWrapper)
                                    multimap.add(barcodeText)
                                }
                            }
                        }
                    }
                }
            }
            multimap.entrySet().forEachIndexed { ii, entry ->
                sb.append(entry.count).apply {
                    append("x ")
                }.apply {
                    append(entry.element)
                }
                if (ii != multimap.entrySet().size - 1) {
                    sb.append(", ")
                }
            }
            return sb.toString()
        }
    }
}
