/*
 * Persists one article row together with two lazily cached child lists, the barcode items and
 * key-value states stored under this article's id. The query methods fill each cache once, and the
 * clear methods reset it to null so the next query reads the database again. The detach methods
 * instead read uncached copies re-pointed at this article. Scan results move in from an element's
 * backup label through updateScannedBarcodes and out again as JSON through
 * buildScannedBarcodesJson. Article_Table's insert, save, update and delete call the query
 * methods, so whatever these caches hold is what gets written as child rows.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Article extends ElementTypeBaseModel implements Serializable {
    public String articleNumber;
    public String articleDescription;
    public double articleQuantity;
    public String articleQuantityUnit;
    public double articleWeight;
    public String articleWeightUnit;
    public double dimensionLength;
    public double dimensionWidth;
    public double dimensionHeight;
    public String dimensionUnit;
    public int numberOfPackages;
    public int hiddenAreas;
    public int defaultArea;
    /**
     * Raw list of BarcodeItem; null means not loaded yet, and an empty list means loaded with no
     * rows.
     */
    private List barcodeItems;
    /**
     * Raw list of KvState, with the same null-means-not-loaded rule as barcodeItems.
     */
    private List kvStates;
    private List pendingStates;

    public Article() {
        this.pendingStates = new ArrayList();
    }

    /**
     * Sets the state string and the boolean together so they always agree; "SCANNED" and
     * "NOT_SCANNED" are the two values buildScannedBarcodesJson turns into IsScanned.
     */
    private void applyScanStatus(BarcodeItem bi, BarcodeItemFromJson calculatedItem, DatabaseWrapper db) {
        if (calculatedItem.isScanned()) {
            bi.state = "SCANNED";
            bi.scanned = true;
            return;
        }
        bi.state = "NOT_SCANNED";
        bi.scanned = false;
    }

    /**
     * Linear search over the cached list, loading it first if needed; returns the first item whose
     * barcode string equals the argument exactly, or null when none matches.
     */
    public BarcodeItem findBarcodeItem(String barcodeString, DatabaseWrapper db) {
        for (BarcodeItem item : queryBarcodeItems(db)) {
            if (item.barcodeString.equals(barcodeString)) {
                return item;
            }
        }
        return null;
    }

    /**
     * For callers without a wrapper: a transaction is opened only while the cache is empty, so a
     * second call returns the same list with no database access.
     */
    public List<BarcodeItem> getBarcodeItems() {
        if (this.barcodeItems == null) {
            App.getDatabase().executeTransaction(db -> {
                Article article = this;
                this.barcodeItems = article.queryBarcodeItems(db);
            });
        }
        return this.barcodeItems;
    }

    /**
     * Once loaded, the list is reused even if the rows change, until clearBarcodeItems or
     * clearCache resets it.
     */
    public List<BarcodeItem> queryBarcodeItems(DatabaseWrapper db) {
        if (this.barcodeItems == null) {
            this.barcodeItems = SQLite.select().from(BarcodeItem.class).where(BarcodeItem_Table.articleIdProperty.eq(this.id)).queryList(db);
        }
        return this.barcodeItems;
    }

    /**
     * Caching is disabled so the returned objects are separate from the instances in the model
     * cache. Each gets id 0 and a back-reference to this article, and the cache is then cleared so
     * later queries reread the table.
     */
    public List detachBarcodeItems(DatabaseWrapper db) {
        List<BarcodeItem> items = SQLite.select().from(BarcodeItem.class).where(BarcodeItem_Table.articleIdProperty.eq(this.id)).disableCaching().queryList(db);
        for (BarcodeItem item : items) {
            item.id = 0L;
            item.article = this;
        }
        clearBarcodeItems();
        return items;
    }

    /**
     * Same load-once rule as queryBarcodeItems, keyed on this article's id.
     */
    public List queryKvStates(DatabaseWrapper db) {
        if (this.kvStates == null) {
            this.kvStates = SQLite.select().from(KvState.class).where(KvState_Table.articleIdProperty.eq(this.id)).queryList(db);
        }
        return this.kvStates;
    }

    /**
     * Same as detachBarcodeItems, for key-value states.
     */
    public List detachKvStates(DatabaseWrapper db) {
        List<KvState> kvStates = SQLite.select().from(KvState.class).where(KvState_Table.articleIdProperty.eq(this.id)).disableCaching().queryList(db);
        for (KvState state : kvStates) {
            state.id = 0L;
            state.article = this;
        }
        clearKvStates();
        return kvStates;
    }

    /**
     * Returns the cache as it stands without touching the database; null when nothing has been
     * loaded.
     */
    public List peekBarcodeItems() {
        return this.barcodeItems;
    }

    /**
     * Drops both child caches so the next access rereads them.
     */
    @Override
    public void clearCache() {
        clearBarcodeItems();
        clearKvStates();
    }

    public void clearBarcodeItems() {
        this.barcodeItems = null;
    }

    public void clearKvStates() {
        this.kvStates = null;
    }

    /**
     * Reloads the article row, then matches every stored barcode item against the
     * "ScannedBarcodes" entries in the element's backup label. The first entry with an equal
     * barcode string decides the item's state. For example, with stored items A and B and a label
     * listing A as scanned, A becomes SCANNED, B keeps its state, and both are written back.
     */
    public void updateScannedBarcodes(Element element, DatabaseWrapper db) {
        load(db);
        // Iterates a copy, so the cached list itself is not the iteration source.
        List<BarcodeItem> barcodeItems = new ArrayList<>(queryBarcodeItems(db));
        List<BarcodeItemFromJson> scannedItems = BarcodeItem.parseBarcodeItems("ScannedBarcodes", element.backupLabel);
        for (BarcodeItem barcodeItem : barcodeItems) {
            Iterator<BarcodeItemFromJson> it = scannedItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    BarcodeItemFromJson scannedItem = it.next();
                    // Entries without a barcode string can never match and are skipped.
                    if (scannedItem.getBarcodeString() != null && scannedItem.getBarcodeString().equals(barcodeItem.barcodeString)) {
                        applyScanStatus(barcodeItem, scannedItem, db);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // An empty batch is not submitted.
        if (barcodeItems.size() > 0) {
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(barcodeItems).build().execute(db);
        }
    }

    public void setBarcodeItems(List barcodeItems) {
        this.barcodeItems = barcodeItems;
    }

    public void setKvStates(List kvStates) {
        this.kvStates = kvStates;
    }

    // When loadInDatabase is true, the cached barcode items are used without reloading them.
    public String buildScannedBarcodesJson(Element element, DatabaseWrapper db, boolean loadInDatabase) {
        // Starts from the element's own JSON, so the result is that object with a ScannedBarcodes
        // array added.
        JsonObject jsonObject = Element.toJson(element);
        List<BarcodeItem> barcodeItems = this.barcodeItems;
        // When false, the article row is reloaded and the item list is queried, which still
        // returns the cache if one is already set.
        if (!loadInDatabase) {
            load(db);
            barcodeItems = queryBarcodeItems(db);
        }
        JsonArray jsonArray = new JsonArray();
        if (barcodeItems != null) {
            for (BarcodeItem item : barcodeItems) {
                JsonObject jsonItem = new JsonObject();
                jsonItem.addProperty("Barcode", item.barcodeString);
                jsonItem.addProperty("SetType", item.setType);
                // "State" is added only when a wrapper is given and the item has a key-value
                // state; a null state name is written as "".
                if (db != null) {
                    KvState pending = item.getKvState(db);
                    if (pending != null) {
                        pending.load(db);
                        String stateName = pending.stateName;
                        if (stateName == null) {
                            stateName = "";
                        }
                        jsonItem.addProperty("State", stateName);
                    }
                }
                // IsScanned appears only for the two known states; any other state value leaves
                // the property out.
                String scanState = item.state;
                if (scanState.equals("SCANNED")) {
                    jsonItem.addProperty("IsScanned", Boolean.TRUE);
                } else if (scanState.equals("NOT_SCANNED")) {
                    jsonItem.addProperty("IsScanned", Boolean.FALSE);
                }
                jsonArray.add(jsonItem);
            }
        }
        jsonObject.add("ScannedBarcodes", jsonArray.getAsJsonArray());
        // The element keeps the same JSON object whose text is returned.
        element.setJson(jsonObject);
        return jsonObject.toString();
    }

    /**
     * Child barcode items and key-value states are deleted before the article row, using the
     * cached lists or a fresh query when they are null.
     */
    @Override
    public boolean delete(DatabaseWrapper db) {
        for (BarcodeItem barcode : queryBarcodeItems(db)) {
            barcode.delete(db);
        }
        for (KvState kvState : (List<KvState>) queryKvStates(db)) {
            kvState.delete(db);
        }
        return super.delete(db);
    }

    @Override
    public Element findElement(DatabaseWrapper db) {
        return SQLite.select().from(Element.class).where(Element_Table.articleIdProperty.eq(this.id)).querySingle(db);
    }

    /**
     * Without a wrapper, only the barcode items are removed before the row itself.
     */
    @Override
    public void deleteById() {
        for (BarcodeItem barcode : getBarcodeItems()) {
            barcode.deleteById();
        }
        super.deleteById();
    }

    /**
     * Fills every field from the payload, with "" or 0 when a key is absent, translates the
     * description for the configuration's language and stamps the current time. The barcode items
     * built from the same payload go into the cache, so a later save writes them as children.
     * Nothing is stored here, and the method returns this.
     */
    public Article loadFromJson(Configuration configuration, ElementFromJson element) {
        this.articleNumber = GsonHelper.getString(element.payload.get("ArticleNumber"), "");
        this.articleDescription = Globals.toTranslatedJson(GsonHelper.getObject(element.payload.get("ArticleDescription")).toString(), configuration.language);
        this.articleQuantity = GsonHelper.getDouble(element.payload.get("ArticleQuantity"), 0.0d);
        this.articleQuantityUnit = GsonHelper.getString(element.payload.get("ArticleQuantityUnit"), "");
        this.articleWeight = GsonHelper.getDouble(element.payload.get("ArticleWeight"), 0.0d);
        this.articleWeightUnit = GsonHelper.getString(element.payload.get("ArticleWeightUnit"), "");
        this.dimensionLength = GsonHelper.getDouble(element.payload.get("ArticleDimensionLength"), 0.0d);
        this.dimensionWidth = GsonHelper.getDouble(element.payload.get("ArticleDimensionWidth"), 0.0d);
        this.dimensionHeight = GsonHelper.getDouble(element.payload.get("ArticleDimensionHeight"), 0.0d);
        this.dimensionUnit = GsonHelper.getString(element.payload.get("ArticleDimensionUnit"), "");
        this.numberOfPackages = GsonHelper.getInt(element.payload.get("NumberOfPackages"), 0);
        this.hiddenAreas = GsonHelper.getInt(element.payload.get("HiddenAreas"), 0);
        this.defaultArea = GsonHelper.getInt(element.payload.get("DefaultArea"), 0);
        this.configId = configuration.configurationId;
        this.modificationDate = new Date();
        this.barcodeItems = BarcodeItem.createFromJson(element.payload, configuration, this, null, null, null);
        return this;
    }

    /**
     * The element is updated from the payload first. The ScannedBarcodes array is applied only
     * when it is present and non-empty, so a missing or empty array leaves the existing items as
     * they are.
     */
    public void importScannedBarcodes(Configuration configuration, Element element, JsonObject payload, boolean fromFile, DatabaseWrapper db, boolean isTemplate, int priority) {
        element.updateFromJson(payload, fromFile, isTemplate, db);
        JsonArray barcodeItemsJson = GsonHelper.getArrayOrDefault(payload.get("ScannedBarcodes"), null);
        if (barcodeItemsJson != null) {
            if (barcodeItemsJson.size() > 0) {
                BarcodeItem.applyItemsFromJson(configuration, payload, null, null, null, null, this, barcodeItemsJson, element, true, isTemplate, db, priority);
            }
        }
    }
}
