/*
 * Models a barcode-scan element type stored through DBFlow. It reads its settings, items and
 * states from a server JSON payload, keeps stored items in step with later JSON, and writes
 * scanned items back out as state payload JSON. Items, all states and root states are each read
 * from the database on first access and cached in the fields `items`, `states` and `activeStates`.
 * The clear methods reset those caches. `loadFromJson` must set `configId` and create an empty
 * `states` list before it calls `parseBarcodeStates`, because building state actions reads
 * `configId` and the empty-object path adds to `states`.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.api.models.BarcodeItemFromJson;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;

/**
 * Owns its BarcodeItem rows and KvState rows through their barcodeId columns, and owns
 * BarcodeStateAction rows through barcodeIdColumn. `deleteCascade` removes all three before
 * removing itself.
 */
public class Barcode extends ElementTypeBaseModel implements Serializable {
    /**
     * Cache of this barcode's items. Null means not loaded yet: `getItems` queries and fills it,
     * while `clearItemCache` and `setItems` replace it.
     */
    List<BarcodeItem> items;
    /**
     * Cache of every KvState of this barcode, filled by `getStates` or by `parseBarcodeStates`,
     * and reset by `clearStateCache`.
     */
    List states;
    /**
     * Cache of root states only, those whose parentId is null. `clearStateCache` and `clearCache`
     * do not reset it, so it keeps whatever was first loaded.
     */
    List activeStates;

    public boolean bulkSend;
    public int hiddenAreas;
    public int defaultArea;
    public String allowedTypes;
    public String allowedRegex;
    public boolean checkManualInput;
    public boolean disableManualInput;
    public boolean useFirstAsDefault;
    public int scanDialogFlags;
    public String startsWithRegex;
    public String endsWithRegex;
    public int readerType;
    /**
     * Remaining number of items allowed, worked out in `loadFromJson`. -1 is kept as -1; any other
     * value has the count of parsed items subtracted and never drops below 0.
     */
    public int maxCount;
    /**
     * Maps each distinct non-empty action stateValue to the first BarcodeStateAction built for it,
     * so states with the same value share one action.
     */
    final Map stateActions = new HashMap<>();
    /**
     * One StateAction_KvState pair per leaf state that has an elementId and a non-empty action
     * value. Nothing here ever clears it.
     */
    private final List stateActionPairs = new ArrayList<>();

    /**
     * Joins the label line of each scanned item of every element that has a barcode, one line per
     * item ending in a newline. Elements without a barcode add nothing, and an empty list gives an
     * empty string.
     */
    public static String collectScannedLines(List elements, DatabaseWrapper databaseWrapper, Translator translator, Configuration configuration) {
        Barcode barcode;
        BarcodeItem barcodeItem;
        StringBuilder sb = new StringBuilder();

        for (Element element : (List<Element>) elements) {
            barcode = element.barcode;
            if (barcode != null) {
                if (barcode.configId == null) {
                    barcode.load(databaseWrapper);
                }
                List items = element.barcode.getScannedItems(databaseWrapper);
                for (int i = 0; i < items.size(); i++) {
                    barcodeItem = (BarcodeItem) items.get(i);
                    if (barcodeItem.scanned) {
                        sb.append(barcodeItem.toLabelString(translator, configuration, databaseWrapper));
                        sb.append("\n");
                    }

                }
            }
        }
        return sb.toString();
    }

    /**
     * Counts scanned items of all given elements by translated value and writes entries such as
     * "2x A, 1x B, ", ending in a trailing ", ". Entries come in HashMultiset iteration order, not
     * scan order, and no input gives an empty string.
     */
    public static String collectScannedSummary(List elements, DatabaseWrapper databaseWrapper, Translator translator, Configuration configuration) {
        StringBuilder sb = new StringBuilder();
        Multiset itemCountsByTranslatedValue = HashMultiset.create();

        for (Object element : elements) {
            Barcode barcode = ((Element) element).barcode;
            if (barcode != null) {
                if (barcode.configId == null) {
                    barcode.load(databaseWrapper);
                }
                for (BarcodeItem barcodeItem : barcode.getScannedItems(databaseWrapper)) {
                    if (barcodeItem.scanned) {
                        String translatedValue = barcodeItem.getTranslatedValue(translator, configuration, databaseWrapper);
                        itemCountsByTranslatedValue.add(translatedValue);
                    }
                }
            }
        }

        // Each multiset entry is one distinct translated value with the number of times it was
        // added.
        for (Multiset.Entry entry : (Set<Multiset.Entry>) itemCountsByTranslatedValue.entrySet()) {
            sb.append(entry.getCount());
            sb.append("x ");
            sb.append((String) entry.getElement());
            sb.append(", ");
        }

        return sb.toString();
    }

    /**
     * Reconciles the stored items with the "Barcodes" arrays from `element.json` and
     * `element.iconText`. Stored items whose barcode string appears in either array are updated
     * and saved in one batch; the rest are deleted. JSON entries with no stored item are not
     * inserted here.
     */
    public void updateItemsFromJson(Element element, DatabaseWrapper databaseWrapper) {
        load(databaseWrapper);

        BarcodeItemFromJson barcodeFromJsonWithState;
        ArrayList matchedItems = new ArrayList();
        ArrayList unmatchedItems = new ArrayList();

        // Iterates over a copy, so the cached list is never iterated and changed at once.
        ArrayList storedItems = new ArrayList(getItems(databaseWrapper));

        List<BarcodeItemFromJson> deprecatedJson = BarcodeItem.parseBarcodeItems("Barcodes", element.json);
        List<BarcodeItemFromJson> iconsJson = BarcodeItem.parseBarcodeItems("Barcodes", element.iconText);

        // `continue label_for_items` moves on to the next stored item after its first match. Each
        // item is therefore updated at most once, and a match in `element.json` wins over one in
        // `iconText`.
        label_for_items:
        for (
                Iterator modelIterator = storedItems.iterator();
                modelIterator.hasNext();
        )
        {
            BarcodeItem barcodeItem = (BarcodeItem) modelIterator.next();
            Iterator deprecatedJsonIterator = deprecatedJson.iterator();
            while (deprecatedJsonIterator.hasNext()) {
                barcodeFromJsonWithState = (BarcodeItemFromJson) deprecatedJsonIterator.next();
                // A JSON entry with no barcode string never matches.
                if (barcodeFromJsonWithState.getBarcodeString() != null && barcodeFromJsonWithState.getBarcodeString().equals(barcodeItem.barcodeString)) {
                    updateItemFromJson(barcodeItem, barcodeFromJsonWithState, databaseWrapper);
                    matchedItems.add(barcodeItem);
                    continue label_for_items;
                }
            }
            Iterator iconsJsonIterator = iconsJson.iterator();
            while (iconsJsonIterator.hasNext()) {
                barcodeFromJsonWithState = (BarcodeItemFromJson) iconsJsonIterator.next();
                if (barcodeItem.barcodeString.equals(barcodeFromJsonWithState.getBarcodeString())) {
                    updateItemFromJson(barcodeItem, barcodeFromJsonWithState, databaseWrapper);
                    matchedItems.add(barcodeItem);
                    continue label_for_items;
                }
            }
            // Reached only when neither array has an entry with the same barcode string; the item
            // will be deleted.
            unmatchedItems.add(barcodeItem);
        }

        // The two lists hold different items: matched ones in matchedItems, unmatched ones in
        // unmatchedItems. Each batch transaction runs only when its list is non-empty.
        if (matchedItems.size() > 0) {
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(matchedItems).build().execute(databaseWrapper);
        }
        if (unmatchedItems.size() > 0) {
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(unmatchedItems).build().execute(databaseWrapper);
        }
    }

    /**
     * Copies state, set type, scan flag and client time from one JSON entry onto a stored item.
     * The item is saved later by the batch update in `updateItemsFromJson`.
     */
    private void updateItemFromJson(BarcodeItem barcodeItem, BarcodeItemFromJson barcodeFromJson, DatabaseWrapper databaseWrapper) {
        KvState kvState;
        List<?> kvStates;

        // A missing state name clears the state link by setting the state id to 0.
        if (barcodeFromJson.getState() == null) {
            barcodeItem.setStateId(0L);
        } else if (barcodeItem.getKvState(databaseWrapper) == null || !barcodeItem.getKvState(databaseWrapper).stateName.equals(barcodeFromJson.getState())) {
            kvStates = getStates(databaseWrapper);
            Iterator iterator;
            for(iterator = kvStates.iterator(); iterator.hasNext(); ){
                kvState = (KvState) iterator.next();
                if (kvState.stateName.equals(barcodeFromJson.getState())) {
                    barcodeItem.setStateId(kvState.id);
                    break;
                }
            }

        }
        barcodeItem.setType = barcodeFromJson.getSetType();
        barcodeItem.state = barcodeFromJson.getBarcodeState();
        // Without an explicit barcode state, the set type decides: 0 gives NOT_SCANNED and
        // unscanned, and any other value gives SCANNED and scanned.
        if (barcodeItem.state == null) {
            if (barcodeItem.setType == 0) {
                barcodeItem.state = "NOT_SCANNED";
                barcodeItem.scanned = false;
            } else {
                barcodeItem.state = "SCANNED";
                barcodeItem.scanned = true;
            }
        } else {
            // Only these three states count as scanned, so SUBWORKFLOW_NOT_DONE or any other value
            // gives scanned = false.
            barcodeItem.scanned = barcodeItem.state.equals("SCANNED") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE");
        }
        // An empty or missing client date clears the timestamp instead of keeping the old one.
        if (!TextUtils.isEmpty(barcodeFromJson.getClientDate())) {
            barcodeItem.timestamp = Globals.parseUtcDate(barcodeFromJson.getClientDate());
        } else {
            barcodeItem.timestamp = null;
        }
    }

    /**
     * Counts this barcode's items whose state column is none of the three scanned states, so a
     * result of 0 means every item is in a scanned state. Rows whose state is NULL are not counted
     * either, since SQL comparisons with NULL are not true.
     */
    public long countScanned(DatabaseWrapper wrapper) {
        Where from = SQLite.selectCountOf()
                .from(BarcodeItem.class)
                .where(BarcodeItem_Table.barcodeIdProperty.eq(id));

        Property barcodeStateProperty = BarcodeItem_Table.barcodeStateProperty;
        from.and(barcodeStateProperty.notEq("SCANNED"))
                .and(barcodeStateProperty.notEq("SCANNED_SUBWORKFLOW_DONE"))
                .and(barcodeStateProperty.notEq("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE"));

        return from.count(wrapper);
    }

    /**
     * After sub-workflows finished, the barcode element counts as done once none of its items
     * still waits for a sub-workflow (SUBWORKFLOW_NOT_DONE). Returns true when element.done
     * changed, so the caller saves the element.
     */
    public boolean updateSubworkflowState(Element element, DatabaseWrapper wrapper) {
        // Drops the cached items so the next `getItems` re-reads them. The count below queries the
        // table directly and does not use the cache.
        clearItemCache();
        boolean done = SQLite.selectCountOf()
                .from(BarcodeItem.class)
                .where(BarcodeItem_Table.barcodeIdProperty.eq(id))
                .and(BarcodeItem_Table.barcodeStateProperty.eq("SUBWORKFLOW_NOT_DONE"))
                .count(wrapper) == 0;
        if (element.done == done) {
            return false;
        }
        element.done = done;
        return true;
    }

    /**
     * Updates the element from `jsonObject`, then applies the given item array together with
     * `cargoScan`. A null or empty array only updates the element.
     */
    public void writeToJson(JsonArray array, CargoScan cargoScan, Configuration configuration, Element element, JsonObject jsonObject, boolean save, DatabaseWrapper databaseWrapper, boolean deferred, int setType) {
        element.updateFromJson(jsonObject, save, deferred, databaseWrapper);
        if (array != null && array.size() > 0) {
            BarcodeItem.applyItemsFromJson(configuration, jsonObject, this, null, cargoScan, null, null, array, element, save, deferred, databaseWrapper, setType);
        }
    }

    /**
     * Fills the settings from payload keys, using the given defaults when a key yields nothing,
     * and stamps the configuration id and the current time.
     */
    public Barcode loadFromJson(Configuration configuration, ElementFromJson elementFromJson) {
        bulkSend = GsonHelper.getBoolean(elementFromJson.payload.get("BulkSend"), false);
        hiddenAreas = GsonHelper.getInt(elementFromJson.payload.get("HiddenAreas"), 0);
        defaultArea = GsonHelper.getInt(elementFromJson.payload.get("DefaultArea"), 0);
        allowedTypes = GsonHelper.getString(elementFromJson.payload.get("AllowedTypes"), null);
        allowedRegex = GsonHelper.getString(elementFromJson.payload.get("AllowedRegex"), null);
        checkManualInput = GsonHelper.getBoolean(elementFromJson.payload.get("CheckManualInput"), false);
        disableManualInput = GsonHelper.getBoolean(elementFromJson.payload.get("DisableManualInput"), false);
        useFirstAsDefault = GsonHelper.getBoolean(elementFromJson.payload.get("UseFirstAsDefault"), false);
        scanDialogFlags = GsonHelper.getInt(elementFromJson.payload.get("ScanDialogFlags"), 0);
        startsWithRegex = GsonHelper.getString(elementFromJson.payload.get("StartsWithRegex"), "");
        endsWithRegex = GsonHelper.getString(elementFromJson.payload.get("EndsWithRegex"), "");
        readerType = GsonHelper.getInt(elementFromJson.payload.get("ReaderType"), 0);
        configId = configuration.configurationId;
        modificationDate = new Date();
        // Items are parsed before MaxCount so that their number can be subtracted from it.
        items = parseItems(elementFromJson.payload, configuration);

        // Example: MaxCount 5 with 3 parsed items gives maxCount 2, and with 6 items it gives 0. A
        // value of -1 stays -1.
        int maxCount = GsonHelper.getInt(elementFromJson.payload.get("MaxCount"), -1);;
        if (maxCount == -1) {
            this.maxCount = -1;
        } else {
            if(items.size() >= maxCount){
                this.maxCount = 0;
            } else {
                this.maxCount = maxCount - items.size();
            }
        }

        // Must exist before `parseBarcodeStates`, which adds a placeholder to it when
        // BarcodeStates is an empty object and leaves it empty when the key is absent.
        states = new ArrayList<>();
        parseBarcodeStates(elementFromJson.payload.get("BarcodeStates"), configuration);
        return this;
    }

    /**
     * Works like `writeToJson`, but takes the item array from the "Barcodes" key of `jsonObject`
     * itself and passes no cargo scan.
     */
    public void loadItemsFromJson(Configuration configuration, Element element, JsonObject jsonObject, boolean save, DatabaseWrapper databaseWrapper, boolean deferred, int setType) {
        element.updateFromJson(jsonObject, save, deferred, databaseWrapper);
        JsonArray barcodes = GsonHelper.getArrayOrDefault(jsonObject.get("Barcodes"), null);
        if (barcodes != null && barcodes.size() > 0) {
            BarcodeItem.applyItemsFromJson(configuration, jsonObject, this, null, null, null, null, barcodes, element, save, deferred, databaseWrapper, setType);
        }
    }

    /**
     * Linear search of the cached items by exact barcode string. Returns the first match, or null
     * when none matches.
     */
    public BarcodeItem findItemByValue(String value, DatabaseWrapper databaseWrapper) {
        for (BarcodeItem item : getItems(databaseWrapper)) {
            if (item.barcodeString.equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Queries once and then returns the cached list itself, not a copy, until the cache is cleared
     * or replaced.
     */
    public List<BarcodeItem> getItems(DatabaseWrapper databaseWrapper) {
        if (items == null) {
            items = SQLite.select()
                    .from(BarcodeItem.class)
                    .where(BarcodeItem_Table.barcodeIdProperty.eq(id))
                    .queryList(databaseWrapper);
        }
        return items;
    }

    /**
     * Reads the items afresh with DBFlow caching disabled, resets each item's id to 0 and points
     * it back at this barcode. The result is not cached, and the item cache is dropped as well.
     */
    public List<BarcodeItem> reloadItems(DatabaseWrapper databaseWrapper) {
        List result = SQLite.select()
                .from(BarcodeItem.class)
                .where(BarcodeItem_Table.barcodeIdProperty.eq(id))
                .disableCaching()
                .queryList(databaseWrapper);
        for (Object o : result) {
            BarcodeItem item = (BarcodeItem) o;
            item.id = 0;
            item.barcode = this;
        }
        clearItemCache();
        return result;
    }

    /**
     * Returns a new list of the distinct actions built by `buildStateActions`, so changing it does
     * not touch the map.
     */
    public List getStateActions() {
        return new ArrayList(stateActions.values());
    }

    List<BarcodeItem> parseItems(JsonObject jsonObject, Configuration configuration) {
        return BarcodeItem.createFromJson(jsonObject, configuration, null, null, this, null);
    }

    /**
     * Queries once; after `loadFromJson` this returns the parsed, not the stored, states until
     * `clearStateCache` is called.
     */
    public List<KvState> getStates(DatabaseWrapper databaseWrapper) {
        if (states == null) {
            states = SQLite.select()
                    .from(KvState.class)
                    .where(KvState_Table.barcodeIdProperty.eq(id))
                    .queryList(databaseWrapper);
        }
        return states;
    }

    /**
     * Same pattern as `reloadItems`: an uncached query, ids reset to 0 and the back-reference set,
     * then the state cache is dropped.
     */
    public List reloadStates(DatabaseWrapper databaseWrapper) {
        List kvStates = SQLite.select()
                .from(KvState.class)
                .where(KvState_Table.barcodeIdProperty.eq(id))
                .disableCaching()
                .queryList(databaseWrapper);

        for (Object o : kvStates) {
            KvState kvState = (KvState) o;
            kvState.id = 0;
            kvState.barcode = this;
        }

        clearStateCache();
        return kvStates;
    }

    public List<KvState> getKvStatesWithoutParents(DatabaseWrapper databaseWrapper) {
        if (activeStates == null) {
            activeStates = SQLite.select()
                    .from(KvState.class)
                    .where(KvState_Table.barcodeIdProperty.eq(id))
                    .and(KvState_Table.parentIdProperty.isNull())
                    .queryList(databaseWrapper);
        }

        return activeStates;
    }

    /**
     * Per-barcode form of `collectScannedLines`, using this instance's cached items.
     */
    public String getScannedLines(DatabaseWrapper databaseWrapper, Translator translator, Configuration configuration) {
        StringBuilder sb = new StringBuilder();

        List items = getScannedItems(databaseWrapper);
        for (int i = 0; i < items.size(); i++) {
            BarcodeItem item = (BarcodeItem) items.get(i);
            if (item.scanned) {
                sb.append(item.toLabelString(translator, configuration, databaseWrapper));
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Per-barcode form of `collectScannedSummary`, with the same format and the same trailing ",
     * ".
     */
    public String getScannedSummary(DatabaseWrapper databaseWrapper, Translator translator, Configuration configuration) {
        StringBuilder sb = new StringBuilder();
        Multiset itemCountsByTranslatedValue = HashMultiset.create();

        List barcodeItems = getScannedItems(databaseWrapper);
        for (Object item : barcodeItems) {
            BarcodeItem barcodeItem = (BarcodeItem)item;
            if (barcodeItem.scanned) {
                String translatedValue = barcodeItem.getTranslatedValue(translator, configuration, databaseWrapper);
                itemCountsByTranslatedValue.add(translatedValue);
            }
        }

        for (Multiset.Entry entry : (Set<Multiset.Entry>) itemCountsByTranslatedValue.entrySet()) {
            sb.append(entry.getCount());
            sb.append("x ");
            sb.append((String) entry.getElement());
            sb.append(", ");
        }

        return sb.toString();
    }

    /**
     * Returns the cache without loading it, so the result is null before the first load.
     */
    public Collection peekItems() {
        return items;
    }

    public Collection peekStates() {
        return states;
    }

    /**
     * Filters on the in-memory scanned flag, not the state column, and returns a new list each
     * time.
     */
    public List<BarcodeItem> getScannedItems(DatabaseWrapper databaseWrapper) {
        List items = getItems(databaseWrapper);
        ArrayList scannedItems = new ArrayList();
        for (Object item : items) {
            BarcodeItem barcodeItem = (BarcodeItem)item;
            if (barcodeItem.scanned) {
                scannedItems.add(barcodeItem);
            }
        }
        return scannedItems;
    }

    /**
     * Adds the JSON of each item that `toJsonIfScanned` serializes, and returns how many items are
     * in SCANNED, SUBWORKFLOW_NOT_DONE or one of the two SCANNED_SUBWORKFLOW_DONE states. Without
     * force the count comes from a SQL query; with force it is counted in memory from the cached
     * items.
     */
    long writeStatePayload(JsonArray array, DatabaseWrapper databaseWrapper, boolean force, boolean restrictedRights) {
        Logger.debug(getClass(), "LogScan toStatePayload - 1");
        long scannedCount = 0;
        if (!force) {
            Logger.debug(getClass(), "LogScan toStatePayload - 2.1");
            load(databaseWrapper);
            
            Where from = SQLite.selectCountOf()
                    .from(BarcodeItem.class)
                    .where(BarcodeItem_Table.barcodeIdProperty.eq(id));

            // The OR group is ANDed with the barcode id, giving barcodeId = id AND (state in the
            // four values).
            OperatorGroup group = OperatorGroup.clause();
            Property barcodeStateProperty = BarcodeItem_Table.barcodeStateProperty;
            group.or(barcodeStateProperty.eq("SCANNED"))
                    .or(barcodeStateProperty.eq("SUBWORKFLOW_NOT_DONE"))
                    .or(barcodeStateProperty.eq("SCANNED_SUBWORKFLOW_DONE"))
                    .or(barcodeStateProperty.eq("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE"));

            scannedCount = from.and(group).count(databaseWrapper);

            List items = getItems(databaseWrapper);
            for (int i = 0; i < items.size(); i++) {
                BarcodeItem item = (BarcodeItem) items.get(i);
                JsonObject obj = item.toJsonIfScanned(item, databaseWrapper, restrictedRights, null);
                if (obj != null) {
                    array.add(obj);
                }
            }

        } else {
            Logger.debug(getClass(), "LogScan toStatePayload - 2.0");
            if (items == null) {
                // The return value is not needed, because `getItems` stores the list in `items`,
                // which the loop then reads.
                getItems(databaseWrapper);
            }
            for (Object item : items) {
                BarcodeItem barcodeItem = (BarcodeItem)item;
                if (barcodeItem.state.equals("SCANNED") || barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE")) {
                    scannedCount += 1;
                }

                JsonObject obj = barcodeItem.toJsonIfScanned(barcodeItem, databaseWrapper, restrictedRights, null);
                if (obj != null) {
                    array.add(obj);
                }
            }
        }
        return scannedCount;
    }

    /**
     * Returns the live pair list, not a copy, unlike `getStateActions`.
     */
    public List getStateActionPairs() {
        if (stateActionPairs != null) return stateActionPairs;
        return new ArrayList();
    }

    /**
     * Reads the stored actions from the database, independently of the in-memory `stateActions`
     * map.
     */
    public List queryStateActions(DatabaseWrapper databaseWrapper) {
        return SQLite.select()
                .from(BarcodeStateAction.class)
                .where(BarcodeStateAction_Table.barcodeIdColumn.eq(id))
                .queryList(databaseWrapper);
    }

    /**
     * A null element leaves `states` as it is. A non-empty object replaces `states` and builds the
     * actions. An empty object adds one placeholder state named with the noValue string resource.
     */
    void parseBarcodeStates(JsonElement jsonElement, Configuration configuration) {
        if (jsonElement != null) {
            Set entries = GsonHelper.getObject(jsonElement).entrySet();
            if (entries.size() > 0) {
                states = KvState.buildStatesForScan(entries, configuration, this, null, null);
                buildStateActions(states);
                return;
            }
            states.add(KvState.create(App.getInstance().getString(R.string.noValue), null, configuration, this, null, null, null, null));
        }
    }

    @Override
    public void clearCache() {
        // Clears the item and all-state caches only; `activeStates` is left as it is.
        clearItemCache();
        clearStateCache();
    }

    public void clearItemCache() {
        items = null;
    }

    /** Deletes the scanned items of this barcode and drops the cached items and states. */
    public void clear() {
        App.getDatabase().executeTransaction(databaseWrapper -> {
            for (BarcodeItem item : getItems(databaseWrapper)) {
                item.delete(databaseWrapper);
            }
        });
        clearCache();
    }

    @Override // de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
    public boolean deleteCascade(DatabaseWrapper databaseWrapper) {
        List items = getItems(databaseWrapper);
        for (int i = 0; i < items.size(); i++) {
            ((BarcodeItem) items.get(i)).deleteCascade(databaseWrapper);
        }

        List kvStates = getStates(databaseWrapper);
        for (Object state : kvStates) {
            ((KvState)state).deleteCascade(databaseWrapper);
        }
        List stateActions = queryStateActions(databaseWrapper);
        for (Object stateAction : stateActions) {
            ((BarcodeStateAction)stateAction).deleteCascade(databaseWrapper);
        }
        return super.deleteCascade(databaseWrapper);
    }

    /**
     * Inside one transaction, collects (subId, elementId) pairs of the elements referenced by this
     * barcode's rooted state actions and prepares uploads for them. It then sets attempts to 0 on
     * this element's StateUpload rows whose stateOfUpload is 2 and saves them in a batch. If no
     * element references this barcode, nothing happens.
     */
    public void resetStateUploads() {
        final Barcode barcode = this;
        App.getDatabase().executeTransaction(databaseWrapper -> {
            Element element = barcode.findElement(databaseWrapper);
            if (element != null) {
                List contexts = new ArrayList();

                List stateActions = SQLite.select()
                        .from(BarcodeStateAction.class)
                        .where(BarcodeStateAction_Table.barcodeIdColumn.eq(barcode.id))
                        .and(BarcodeStateAction_Table.elementRootIdColumn.isNotNull())
                        .queryList(databaseWrapper);

                for (Object stateAction : stateActions) {
                    BarcodeStateAction barcodeStateAction = (BarcodeStateAction) stateAction;

                    // The action's stateValue is matched against Element ids, and elements whose
                    // context key is "0" are skipped.
                    List uploadElements = SQLite.select()
                            .from(Element.class)
                            .where(Element_Table.idProperty.eq(barcodeStateAction.stateValue))
                            .and(Element_Table.contextKeyProperty.notEq("0"))
                            .queryList(databaseWrapper);

                    for (Object uploadElement : uploadElements) {
                        Element el = (Element) uploadElement;
                        contexts.add(new Pair<>(el.subId, el.elementId));
                    }
                }

                // prepare all needed element uploads
                ContextHelper.INSTANCE.prepareMultiContextUploads(contexts, 3, true, databaseWrapper);
                // get state uploads for this barcode element
                List states = SQLite.select()
                        .from(StateUpload.class)
                        .where(StateUpload_Table.stateOfUploadProperty.eq(2))
                        .and(StateUpload_Table.contextIdProperty.eq(element.elementId))
                        .queryList(databaseWrapper);
                // reset all attempts

                for (Object state : states) {
                    ((StateUpload) state).attempts = 0;
                }

                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StateUpload.class)).addAll(states).build().execute(databaseWrapper);
            }
        });
    }


    public void clearStateCache() {
        states = null;
    }

    /**
     * Counts all items of this barcode regardless of state. The AtomicLong holds the lambda's
     * result, because a lambda can only use effectively final locals.
     */
    public long countItems() {
        AtomicLong count = new AtomicLong();
        final Barcode barcode = this;
        App.getDatabase().executeTransaction(databaseWrapper -> {
            count.set(SQLite.selectCountOf()
                    .from(BarcodeItem.class)
                    .where(BarcodeItem_Table.barcodeIdProperty.eq(barcode.id))
                    .count(databaseWrapper));
        });
        return count.get();
    }

    /**
     * Replaces the item cache directly; later `getItems` calls return this list without querying.
     */
    public void setItems(List list) {
        items = list;
    }

    /**
     * For each leaf state with an elementId, builds an action and skips it if its stateValue is
     * empty. Example: two leaf states whose actions share stateValue V give one map entry and two
     * pairs that both point to the first action. Calling this again adds more pairs.
     */
    void buildStateActions(List states) {
        Iterator iterator = states.iterator();
        while (iterator.hasNext()) {
            KvState state = (KvState) iterator.next();
            if (state.leaf && state.elementId != null) {
                BarcodeStateAction buildGlobalStateAction = BarcodeStateAction.ofBarcode(this, configId, state.elementId);
                if (!TextUtils.isEmpty(buildGlobalStateAction.stateValue)) {
                    StateAction_KvState stateAction_KvState;
                    if (!stateActions.containsKey(buildGlobalStateAction.stateValue)) {
                        stateActions.put(buildGlobalStateAction.stateValue, buildGlobalStateAction);
                        stateAction_KvState = new StateAction_KvState(buildGlobalStateAction, state, state.configId);
                    } else {
                        stateAction_KvState = new StateAction_KvState((BarcodeStateAction) stateActions.get(buildGlobalStateAction.stateValue), state, state.configId);
                    }
                    stateActionPairs.add(stateAction_KvState);
                }
            }
        }
    }

    /**
     * Marks the element done, with a result, when `countScanned` finds no item outside the scanned
     * states, including when the barcode has no items. Returns whether it did so.
     */
    public boolean markDoneIfNoScans(Element element, DatabaseWrapper databaseWrapper) {
        if (countScanned(databaseWrapper) == 0) {
            element.setDone(true);
            element.hasResult = true;
            return true;
        }
        return false;
    }

    /**
     * Adds each item that `toJsonIfScanned` serializes, with the given prefix. The force path uses
     * the cache as it is, loading it only when empty. The other path first loads this model when
     * `modificationDate` is null.
     */
    public void appendItemsToJson(String prefix, JsonArray array, DatabaseWrapper databaseWrapper, boolean force, boolean withoutScannedFlag) {
        if (force) {
            if (items == null) {
                getItems(databaseWrapper);
            }
            for (Object item : items) {
                BarcodeItem barcodeItem = (BarcodeItem) item;
                JsonObject obj = barcodeItem.toJsonIfScanned(barcodeItem, databaseWrapper, withoutScannedFlag, prefix);
                if (obj != null) {
                    array.add(obj);
                }
            }
        } else {
            if (modificationDate == null) {
                load(databaseWrapper);
            }
            List scannedItems = getItems(databaseWrapper);
            for (Object scannedItem : scannedItems) {
                BarcodeItem barcodeItem = (BarcodeItem) scannedItem;
                JsonObject obj = barcodeItem.toJsonIfScanned(barcodeItem, databaseWrapper, withoutScannedFlag, prefix);
                if (obj != null) {
                    array.add(obj);
                }
            }
        }
    }

    /**
     * Builds the element's JSON, adds BarcodeCount (the long count cast to int) and the Barcodes
     * array from `writeStatePayload`, stores the result on the element and returns it as a string.
     */
    public String toStatePayloadJson(Element element, DatabaseWrapper databaseWrapper, boolean force, boolean restrictedRights) {
        JsonObject json = Element.toJson(element);

        JsonArray barcodes = new JsonArray();
        long writeStatePayload = writeStatePayload(barcodes, databaseWrapper, force, restrictedRights);
        Logger.debug(getClass(), "LogScan toStatePayload - 3");
        json.addProperty("BarcodeCount", (int) writeStatePayload);
        json.add("Barcodes", barcodes.getAsJsonArray());

        element.setJson(json);
        Logger.debug(getClass(), "LogScan toStatePayload - 4");
        return json.toString();
    }

    @Override // de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
    public Element findElement(DatabaseWrapper databaseWrapper) {
        // Returns the element whose barcodeId is this id, or null when there is none.
        return SQLite.select()
                .from(Element.class)
                .where(Element_Table.barcodeIdProperty.eq(id))
                .querySingle(databaseWrapper);
    }

    @Override // de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel
    public void deleteById() {
        // Runs `getItems` inside a transaction only to fill the `items` cache, which the loop
        // below reads.
        App.getDatabase().executeTransaction(this::getItems);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).deleteById();
        }
        super.deleteById();
    }
}
