/*
 * Keeps one persisted bordero position: its scan settings read from a JSON payload, plus lazily
 * loaded lists of its barcode items and key-value states. applyJson fills the fields and builds
 * in-memory items and states, while updateFromJson and storeBarcodeItems fold scanned-barcode JSON
 * into the stored rows. serializeScannedBarcodes writes the items back into the element's JSON.
 * The list fields act as caches shared by the load, get, detach and clear methods. A null list
 * means "not loaded yet", so a cached list stays in use until clearCache or a clear method resets
 * it.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.api.models.BarcodeItemFromJson;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class BorderoPosition extends ElementTypeBaseModel implements Serializable {
    public String codeAndNumber;
    public int quantity;
    public String quantityUnit;
    public int innerQuantity;
    public String innerQuantityUnit;
    public double weight;
    public String weightUnit;
    public double dimensionLength;
    public double dimensionWidth;
    public double dimensionHeight;

    public String dimensionUnit;
    public int hiddenAreas;
    public int defaultArea;
    /**
     * Holds the JSON text of the payload's Content object, which is "{}" when the payload has no
     * object there.
     */
    public String content;
    public boolean checkManualInput;
    public boolean disableManualInput;
    /**
     * Set by applyJson from MaxCount: -1 when MaxCount is absent, otherwise never below 0.
     */
    public int remainingCount;
    public String startsWithRegex;
    public String endsWithRegex;
    public String allowedTypes;
    public String allowedRegex;
    public boolean flagged;
    public boolean useFirstAsDefault;
    public boolean configured;
    public int readerType;
    public int scanDialogFlags;

    /**
     * Null until loaded or assigned; applyJson always replaces it with a non-null list, so
     * getBarcodeStates then skips the database.
     */
    private List barcodeStates;
    // Barcode states sorted ascending by their order column
    private List orderedStates;
    /**
     * Null until loaded, assigned or built by applyJson; clearBarcodeItems resets it so the next
     * load queries again.
     */
    private List barcodeItems;

    public long countBarcodeItems() {
        final BorderoPosition it = this;
        // An AtomicLong carries the count out of the transaction lambda, which cannot assign a
        // local variable.
        final AtomicLong result = new AtomicLong();
        // The count is taken in the database on each call, not from the cached barcodeItems list.
        App.getDatabase().executeTransaction(db -> result.set(SQLite.selectCountOf().from(BarcodeItem.class).where(BarcodeItem_Table.borderoPosition_id.eq(it.id)).count(db)));
        return result.get();
    }

    public BorderoPosition applyJson(Configuration configuration, ElementFromJson jsonObject) {
        codeAndNumber = GsonHelper.getString(jsonObject.payload.get("CodeAndNumber"), "");
        content = GsonHelper.getObjectOrDefault(jsonObject.payload.get("Content"), new JsonObject()).toString();
        quantity = GsonHelper.getInt(jsonObject.payload.get("Quantity"), 0);
        quantityUnit = GsonHelper.getString(jsonObject.payload.get("QuantityUnit"), "");
        innerQuantity = GsonHelper.getInt(jsonObject.payload.get("InnerQuantity"), 0);
        innerQuantityUnit = GsonHelper.getString(jsonObject.payload.get("InnerQuantityUnit"), "");
        weight = GsonHelper.getDouble(jsonObject.payload.get("Weight"), 0.0);
        weightUnit = GsonHelper.getString(jsonObject.payload.get("WeightUnit"), "");
        dimensionLength = GsonHelper.getDouble(jsonObject.payload.get("DimensionLength"), 0.0);
        dimensionWidth = GsonHelper.getDouble(jsonObject.payload.get("DimensionWidth"), 0.0);
        dimensionHeight = GsonHelper.getDouble(jsonObject.payload.get("DimensionHeight"), 0.0);
        dimensionUnit = GsonHelper.getString(jsonObject.payload.get("DimensionUnit"), "");
        hiddenAreas = GsonHelper.getInt(jsonObject.payload.get("HiddenAreas"), 0);
        defaultArea = GsonHelper.getInt(jsonObject.payload.get("DefaultArea"), 0);
        allowedTypes = GsonHelper.getString(jsonObject.payload.get("AllowedTypes"), "");
        allowedRegex = GsonHelper.getString(jsonObject.payload.get("AllowedRegex"), "");
        checkManualInput = GsonHelper.getBoolean(jsonObject.payload.get("CheckManualInput"), false);
        disableManualInput = GsonHelper.getBoolean(jsonObject.payload.get("DisableManualInput"), false);
        useFirstAsDefault = GsonHelper.getBoolean(jsonObject.payload.get("UseFirstAsDefault"), false);
        scanDialogFlags = GsonHelper.getInt(jsonObject.payload.get("ScanDialogFlags"), 0);
        startsWithRegex = GsonHelper.getString(jsonObject.payload.get("StartsWithRegex"), "");
        endsWithRegex = GsonHelper.getString(jsonObject.payload.get("EndsWithRegex"), "");

        readerType = GsonHelper.getInt(jsonObject.payload.get("ReaderType"), 0);

        // Marks the position as filled from the configuration's JSON and stamps it with the
        // current time.
        configId = configuration.configurationId;
        configured = true;
        modificationDate = new Date();

        // Items built here are held in memory only; nothing in this method stores them.
        barcodeItems = BarcodeItem.createFromJson(jsonObject.payload, configuration, null, this, null, null);

        int maxCount = GsonHelper.getInt(jsonObject.payload.get("MaxCount"), -1);

        // Example: MaxCount 5 with 3 items gives 2, and 7 items gives 0, since the count is
        // clamped rather than going negative.
        if (maxCount == -1) {
            remainingCount = -1;
        } else {
            if (barcodeItems.size() >= maxCount) {
                remainingCount = 0;
            } else {
                remainingCount = maxCount - barcodeItems.size();
            }
        }

        // Starts as an empty list so that a missing BarcodeStates key leaves no states but still
        // counts as loaded.
        barcodeStates = new ArrayList();

        JsonElement barcodeStateJson = jsonObject.payload.get("BarcodeStates");

        if (barcodeStateJson != null) {
            JsonObject states = GsonHelper.getObject(barcodeStateJson);
            Set<Map.Entry<String, JsonElement>> setStates = states.entrySet();

            if (setStates.size() > 0) {
                barcodeStates = KvState.buildStatesForScan(
                        setStates,
                        configuration,
                        null,
                        null,
                        this);
            } else {
                // An empty BarcodeStates object still yields one state, whose name is the app's
                // noValue string.
                barcodeStates.add(KvState.create(
                        App.getInstance().getString(R.string.noValue),
                        null,
                        configuration,
                        null,
                        null,
                        this,
                        null, null));
            }
        }

        return this;
    }

    public void updateFromJson(Configuration configuration, Element parent, JsonObject payload, boolean scannedInWeb, DatabaseWrapper db, boolean overwriteCame, int setType) {
        // The parent element is updated first, and barcode items are applied only when
        // ScannedBarcodes holds at least one entry.
        parent.updateFromJson(payload, scannedInWeb, overwriteCame, db);

        JsonArray arrayScannedBarcodes = GsonHelper.getArrayOrDefault(payload.get("ScannedBarcodes"), null);
        if (arrayScannedBarcodes != null && arrayScannedBarcodes.size() > 0) {
            BarcodeItem.applyItemsFromJson(configuration, payload, null, null, null, this, null, arrayScannedBarcodes, parent, scannedInWeb, overwriteCame, db, setType);
        }
    }

    /**
     * Linear search on the barcode field that returns the first match, or null; it loads the items
     * through the cache if they are not loaded yet.
     */
    BarcodeItem findBarcodeItem(String barcode, DatabaseWrapper db) {
        for (BarcodeItem bci : loadBarcodeItems(db)) {
            if (bci.barcode.equals(barcode))
                return bci;
        }

        return null;
    }

    public List<BarcodeItem> getBarcodeItems() {
        final BorderoPosition it = this;
        if (barcodeItems == null) {
            // Loads inside a database transaction only on the first call; later calls return the
            // cached list even if rows have changed since.
            App.getDatabase().executeTransaction(db -> it.barcodeItems = it.loadBarcodeItems(db));
        }
        return barcodeItems;
    }

    public List<BarcodeItem> loadBarcodeItems(DatabaseWrapper db) {
        if (barcodeItems == null) {
            barcodeItems = SQLite.select().from(BarcodeItem.class).where(BarcodeItem_Table.borderoPosition_id.eq(id)).queryList(db);
        }
        return barcodeItems;
    }

    public List detachBarcodeItems(DatabaseWrapper db) {
        // Reads with caching disabled, zeroes each id so the objects no longer point at their
        // stored rows, and points them back at this position. The cache is then cleared so the
        // next load queries the database again.
        List<BarcodeItem> bcis = SQLite.select().from(BarcodeItem.class).where(BarcodeItem_Table.borderoPosition_id.eq(id)).disableCaching().queryList(db);
        for (BarcodeItem bci : bcis) {
            bci.id = 0L;
            bci.borderoPosition = this;
        }

        clearBarcodeItems();
        return bcis;
    }

    public List getBarcodeStates() {
        final BorderoPosition it = this;
        if (barcodeStates == null) {
            App.getDatabase().executeTransaction(db -> it.barcodeStates = it.loadBarcodeStates(db));
        }
        return barcodeStates;
    }

    public List<KvState> loadBarcodeStates(DatabaseWrapper db) {
        if (barcodeStates == null) {
            barcodeStates = SQLite.select().from(KvState.class).where(KvState_Table.borderoPosition_id.eq(id)).queryList(db);
        }
        return barcodeStates;
    }

    /**
     * Queries on every call and keeps no cache; it returns only the states whose parent id is
     * null.
     */
    public List<KvState> getKvStatesWithoutParents(DatabaseWrapper db) {
        return SQLite.select().from(KvState.class).where(KvState_Table.borderoPosition_id.eq(id)).and(KvState_Table.parentIdProperty.isNull()).queryList(db);
    }

    public List detachBarcodeStates(DatabaseWrapper db) {
        List<KvState> states = SQLite.select().from(KvState.class).where(KvState_Table.borderoPosition_id.eq(id)).disableCaching().queryList(db);
        for (KvState s : states) {
            s.id = 0L;
            s.borderoPosition = this;
        }

        clearBarcodeStates();
        return states;
    }

    /**
     * Uses its own cache, so clearCache and clearBarcodeStates leave an already loaded ordered
     * list in place.
     */
    public List getOrderedStates() {
        final BorderoPosition it = this;
        if (orderedStates == null) {
            App.getDatabase().executeTransaction(db -> it.orderedStates = it.loadOrderedStates(db));
        }
        return orderedStates;
    }

    public List<KvState> loadOrderedStates(DatabaseWrapper db) {
        if (orderedStates == null) {
            // Kept separately from barcodeStates because it is sorted by id, the order in which the
            // states were stored; clearBarcodeStates does not reset it.
            orderedStates = SQLite.select().from(KvState.class).where(KvState_Table.borderoPosition_id.eq(id)).orderBy(KvState_Table.id, true).queryList(db);
        }
        return orderedStates;
    }


    @Override
    public void clearCache() {
        clearBarcodeItems();
        clearBarcodeStates();
    }

    void clearBarcodeItems() {
        barcodeItems = null;
    }

    void clearBarcodeStates() {
        barcodeStates = null;
    }

    private void applyJsonItem(BarcodeItem barcodeItem, BarcodeItemFromJson barcodeItemJson, DatabaseWrapper db) {
        // A null state in the JSON clears the item's state id to 0.
        if (barcodeItemJson.getState() == null) {
            barcodeItem.setStateId(0L);
        } else {
            KvState oldState = barcodeItem.getKvState(db);

            // The state id is searched only when the name changes. The first loaded state with a
            // matching name wins, and if none matches the old id is kept.
            if (oldState == null || !oldState.stateName.equals(barcodeItemJson.getState())) {
                for (KvState state : loadBarcodeStates(db)) {
                    if (state.stateName.equals(barcodeItemJson.getState())) {
                        barcodeItem.setStateId(state.id);
                        break;
                    }
                }
            }
        }

        // The scanned flag and its text form are set every time, whatever the state handling above
        // did.
        if (barcodeItemJson.isScanned()) {
            barcodeItem.state = "SCANNED";
            barcodeItem.scanned = true;
        } else {
            barcodeItem.state = "NOT_SCANNED";
            barcodeItem.scanned = false;
        }
    }

    public void storeBarcodeItems(Element element, DatabaseWrapper db) {
        // Refreshes this position's row before the stored items are compared with the element's
        // ScannedBarcodes JSON.
        load(db);

        List<BarcodeItem> saveList = new ArrayList<>();
        List<BarcodeItem> insertList = new ArrayList<>();

        List<BarcodeItemFromJson> scannedBarcodeJsons = BarcodeItem.parseBarcodeItems("ScannedBarcodes", element.json);

        boolean bciMatched = false;

        // Walks a copy of the loaded items and matches each against the JSON entries by
        // barcodeString; the first matching entry is applied.
        for (BarcodeItem bci : (List<BarcodeItem>) new ArrayList<>(loadBarcodeItems(db))) {
            for (BarcodeItemFromJson bciJson : scannedBarcodeJsons) {
                if (bciJson.getBarcodeString() != null && bciJson.getBarcodeString().equals(bci.barcodeString)) {
                    applyJsonItem(bci, bciJson, db);

                    saveList.add(bci);

                    bciMatched = true;
                    break;
                }
            }

            // An item with no JSON entry of equal barcodeString lands in insertList, which the
            // block below deletes. The flag is reset after each item.
            if (!bciMatched) {
                insertList.add(bci);
            }

            bciMatched = false;
        }

        if (saveList.size() > 0) {
            // Matched items are written back in one batch update.
            FastStoreModelTransaction
                    .updateBuilder(FlowManager.getModelAdapter(BarcodeItem.class))
                    .addAll(saveList)
                    .build()
                    .execute(db);
        }

        if (insertList.size() > 0) {
            // Items absent from the JSON are removed from the database in one batch. JSON entries
            // with no stored item are not added here.
            FastStoreModelTransaction
                    .deleteBuilder(FlowManager.getModelAdapter(BarcodeItem.class))
                    .addAll(insertList)
                    .build()
                    .execute(db);
        }
    }

    public void setBarcodeItems(List barcodeItems) {
        this.barcodeItems = barcodeItems;
    }

    public void setBarcodeStates(List barcodeStates) {
        this.barcodeStates = barcodeStates;
    }

    public String serializeScannedBarcodes(Element element, DatabaseWrapper db, boolean forceLocal, boolean flagedScanned) {
        JsonObject payload = Element.toJson(element);

        List<BarcodeItem> barcodeItems;

        // With forceLocal the in-memory list is used without touching the database; if it was
        // never loaded it is null and the array comes out empty.
        if (forceLocal) {
            barcodeItems = this.barcodeItems;
        } else {
            load(db);
            barcodeItems = loadBarcodeItems(db);
        }

        JsonArray scannedBarcodes = new JsonArray();

        if (barcodeItems != null) {
            for (BarcodeItem bci : barcodeItems) {
                JsonObject scannedBarcode = new JsonObject();

                scannedBarcode.addProperty("Barcode", bci.barcodeString);

                // A State property is written only when a database handle is given and the item
                // has a state; a null state name becomes "".
                if (db != null) {
                    KvState kvstate = bci.getKvState(db);

                    if (kvstate != null) {
                        kvstate.load(db);
                        scannedBarcode.addProperty("State", kvstate.stateName == null ? "" : kvstate.stateName);
                    }
                }

                scannedBarcode.addProperty("SetType", bci.setType);
                scannedBarcode.addProperty("IsScanned", bci.scanned);
                scannedBarcodes.add(scannedBarcode);
            }
        }

        // Replaces any existing ScannedBarcodes in the element's JSON, stores the new JSON on the
        // element and returns it as text.
        payload.add("ScannedBarcodes", scannedBarcodes.getAsJsonArray());

        element.setJson(payload);
        return payload.toString();
    }

    // Deletes the child barcode items and states before this position
    @Override
    public boolean delete(DatabaseWrapper db) {
        // Items and states are loaded through the caches and deleted one by one before this row is
        // deleted.
        for (BarcodeItem entry : loadBarcodeItems(db)) {
            entry.delete(db);
        }

        for (KvState entry : loadBarcodeStates(db)) {
            entry.delete(db);
        }

        return super.delete(db);
    }

    @Override
    public boolean save(DatabaseWrapper db) {
        // Each save and update stamps modificationDate with the current time before the row is
        // written.
        modificationDate = new Date();

        return super.save(db);
    }

    @Override
    public boolean update(DatabaseWrapper db) {
        modificationDate = new Date();

        return super.update(db);
    }

    @Override
    public Element findElement(DatabaseWrapper db) {
        // Finds the element row whose borderoPosition_id is this position's id; querySingle yields
        // null when there is none.
        return SQLite.select().from(Element.class).where(Element_Table.borderoPosition_id.eq(id)).querySingle(db);
    }

    @Override
    public void deleteById() {
        // Barcode items are removed by id through getBarcodeItems, which opens its own transaction
        // if the list is not loaded, before this row is removed.
        for (BarcodeItem entry : getBarcodeItems()) {
            entry.deleteById();
        }
        super.deleteById();
    }

    @Override
    public String toString() {
        // Builds a text with the simple class name, id and modification date, such as ", ID: 7,
        // ModificationDate: …" after the class name.
        String result = getClass().getSimpleName() + ":, ID: " + id;

        result += ", ModificationDate: " + modificationDate;

        return result;
    }
}
