/*
 * Stores one barcode value that belongs to an owning Barcode, CargoBarcode, BorderoPosition or
 * Article, and syncs it with server JSON in both directions. Inbound data goes through
 * createFromJson or applyItemsFromJson: incoming values are matched against the owner's existing
 * rows, which are then created or updated, given a scan state and a KvState id, and used to mark
 * the owning Element as done or as having a result. Outbound, writeJsonIfScanned and
 * toJsonIfScanned serialize qualifying rows through writeJson. The KvState found through stateId
 * is cached in cachedState, and only setStateId clears that cache. The display helpers build text
 * from the barcode string and the translated reason text of that KvState.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.api.models.BarcodeItemFromJson;
import de.zenvimex.logistics.habbl.work.api.models.JsonUtil;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.enums.BarcodeType;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class BarcodeItem  extends ElementTypeBaseModel implements Serializable {
    public String barcodeString;
    public String barcodeType;
    public boolean scanned;
    public BorderoPosition borderoPosition;
    public Barcode barcode;
    public CargoBarcode cargoBarcode;
    public String state;
    public Article article;
    public String additionalText;
    public Integer setType;
    /**
     * Id of the KvState row for this item; applyBarcodeValue writes 0 when the server sends no
     * state name.
     */
    public long stateId;
    public Date timestamp;
    /**
     * Memo for getKvState; kept in step with stateId only when the id is changed through
     * setStateId.
     */
    private KvState cachedState;

    /**
     * Returns null when additionalText is null, and returns additionalText unchanged when the
     * configuration row is missing or the text holds no references. With a KvState, the key
     * combines the element of the state's barcode or cargo scan with this row's id; if neither
     * yields an element, the text is also returned unchanged. The AtomicReference carries the
     * result out of the transaction lambda, because a lambda cannot assign a local variable.
     */
    public String resolveReference() {
        if (additionalText == null)
            return null;
        AtomicReference<String> ref = new AtomicReference<>(additionalText);
        App.getDatabase().executeTransaction(wrapper -> {
            Configuration config = getConfiguration(wrapper);
            if(config == null)
                return;
            ReferenceHelper helper = ReferenceHelper.INSTANCE;
            if(!helper.hasReferences(additionalText, config)) {
                return;
            }

            KvState state = getKvState(wrapper);
            Element element = null;
            if(state != null) {
                if(state.barcode != null) {
                    element = state.barcode.findElement(wrapper);
                } else if(state.cargoScan != null) {
                    element = state.cargoScan.findElement(wrapper);
                }

            } else {
                // Without a KvState, resolution is keyed directly by this item's own element id,
                // and no context key is built.
                UnresolvedReference unresolvedReference = new UnresolvedReference(additionalText,
                        null, null, getElementId(), null, false);
                String resolved = helper.resolveReferenceById(unresolvedReference, configId, true);
                ref.set(resolved);
                return;
            }
            if(element != null) {
                // The context key ties the lookup to this particular barcode row, so two items
                // under the same element resolve separately.
                String key = ContextHelper.INSTANCE.buildContextKey(element.elementId, Long.toString(id));
                UnresolvedReference unresolvedReference = new UnresolvedReference(additionalText,
                        null, null, key, getElementId(), false);
                String resolved = helper.resolveReferenceById(unresolvedReference, configId, true);
                ref.set(resolved);
            }
        });
        return ref.get();
    }

    public BarcodeItem() {
        cachedState = null;
    }

    /** Reloads this row so its barcode link is set, then loads that barcode. */
    public void loadBarcode() {
        App.getDatabase().executeTransaction(wrapper -> {
            load(wrapper);
            if (barcode != null) {
                barcode.load(wrapper);
            }
        });
    }

    /**
     * A null query result is not cached, so a missing state is queried again on every call.
     */
    public KvState getKvState(DatabaseWrapper wrapper) {
        if(cachedState != null) {
            return cachedState;
        } else {
            cachedState = SQLite.select().from(KvState.class).where(KvState_Table.id.is(stateId)).querySingle(wrapper);
            return cachedState;
        }
    }

    private Configuration getConfiguration(DatabaseWrapper wrapper) {
        return SQLite.select().from(Configuration.class).where(Configuration_Table.id.is(configId)).querySingle(wrapper);
    }

    /**
     * Reads the "Barcodes" array of strings, looks up each string's text in the
     * "BarcodeAdditionalText" object, and gives every item the same "BarcodeState". For example,
     * {"Barcodes":["A1"],"BarcodeAdditionalText":{"A1":{"x":1}}} yields one item with
     * additionalText {"x":1}. Items are not saved here, and with a null configuration the result
     * is empty.
     */
    static List<BarcodeItem> createFromJson(JsonObject jsonContext, Configuration configuration, Article article, BorderoPosition position, Barcode barcode, CargoBarcode barcodeItem) {
        List barcodeItems = new ArrayList<>();
        if (jsonContext.get("Barcodes") != null) {
            JsonObject additionalText = jsonContext.get("BarcodeAdditionalText") != null ? GsonHelper.getObject(jsonContext.get("BarcodeAdditionalText")) : new JsonObject();
            for (JsonElement barcodeItemString : GsonHelper.getArray(jsonContext.get("Barcodes").getAsJsonArray())) {
                if (configuration != null) {
                    JsonObject itemText = GsonHelper.getObjectOrDefault(additionalText.get(barcodeItemString.getAsString()), new JsonObject());
                    barcodeItems.add(new BarcodeItem().create(barcodeItemString.getAsString(), itemText.toString(), configuration, article,
                            position, barcode, barcodeItem, GsonHelper.getString(jsonContext.get("BarcodeState"), null)));
                }
            }
        }
        return barcodeItems;
    }

    /**
     * Takes the member named by type from the JSON object and converts it into BarcodeItemFromJson
     * entries. It returns an empty list when json is null or the member is absent; malformed JSON
     * makes the Gson parser throw.
     */
    static List parseBarcodeItems(String type, String json) {
        List barcodeItemsFromJson = new ArrayList<>();
        if (json != null) {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = object.get(type);
            if (element != null) {
                List parsed = (List) JsonUtil.fromJsonElement(element, BarcodeItemFromJson.class);
                if (parsed != null) {
                    barcodeItemsFromJson.addAll(parsed);
                }
            }
        }
        return barcodeItemsFromJson;
    }

    /**
     * For each incoming entry, it finds or creates the owner's row, copies the JSON fields, and
     * applies scan state through the helper for that owner. It then deletes stale rows when
     * setType is 11, decides whether the element is done, and hands batched rows to the owner.
     * With isBatch set, rows are collected in a buffer and the element is marked deferred instead
     * of being saved now.
     */
    static void applyItemsFromJson(Configuration configuration, JsonObject jsonObject, Barcode barcode, CargoBarcode cargoBarcode, CargoScan cargoScan, BorderoPosition position, Article article, JsonArray barcodeItems, Element element, boolean shouldSave, boolean isBatch, DatabaseWrapper wrapper, int setType) {
        // done starts true; only the scanned-count check after the loop can clear it, because the
        // helpers only ever set it true.
        AtomicBoolean done = new AtomicBoolean(true);
        BarcodeItem barcodeItem;
        List buffer = new ArrayList<>();
        AtomicInteger scannedItems = new AtomicInteger(0);
        List oldBarcodeItems = new ArrayList<>();
        // Set type 11 acts as a full replacement: the owner's current rows are preloaded, and any
        // row no incoming barcode string matches is deleted after the loop. For other set types
        // the list stays empty and nothing is deleted.
        if (setType == 11) {
            if (barcode != null) {
                oldBarcodeItems = barcode.getItems(wrapper);
            } else if (cargoBarcode != null) {
                oldBarcodeItems = cargoBarcode.getItems(wrapper);
            } else if (position != null) {
                oldBarcodeItems = position.loadBarcodeItems(wrapper);
            } else if (article != null) {
                oldBarcodeItems = article.queryBarcodeItems(wrapper);
            }
        }
        for (BarcodeItemFromJson barcodeItemFromJson : (List<BarcodeItemFromJson>) JsonUtil.fromJsonElement(barcodeItems, BarcodeItemFromJson.class)) {
            boolean create = false;
            // Entries with an empty barcode string are skipped entirely; they are neither created
            // nor removed from the deletion list.
            if (!TextUtils.isEmpty(barcodeItemFromJson.getBarcodeString())) {
                AtomicBoolean scanned = new AtomicBoolean(false);
                // Removes every old row with this string, and index-- makes up for the shift after
                // each removal. For example, old [A, A, B] with incoming A leaves [B], so both A
                // rows are kept.
                for (int index = 0; index < oldBarcodeItems.size(); index++) {
                    BarcodeItem item = (BarcodeItem) oldBarcodeItems.get(index);
                    if (item.barcodeString.equals(barcodeItemFromJson.getBarcodeString())) {
                        oldBarcodeItems.remove(index);
                        index--;
                    }
                }
                barcodeItem = findExisting(barcode, cargoBarcode, position, article, barcodeItemFromJson, wrapper);
                // A new row is created only when a configuration is present; otherwise barcodeItem
                // stays null and the warning below is logged.
                if (barcodeItem == null && configuration != null) {
                    barcodeItem = new BarcodeItem().create(barcodeItemFromJson.getBarcodeString(), barcodeItemFromJson.getAdditionalText(), configuration, article, position, barcode, cargoBarcode, barcodeItemFromJson.getBarcodeState());
                    // A new batched row goes into the buffer right away, unsaved; create stops the
                    // save step below from adding it a second time.
                    if (isBatch) {
                        buffer.add(barcodeItem);
                        element.deferred = true;
                        create = true;
                    } else {
                        barcodeItem.save(wrapper);
                        // Re-reads by barcode string within the same owner, so another owner's row
                        // with the same barcode string is not returned.
                        barcodeItem = findExisting(barcode, cargoBarcode, position, article, barcodeItemFromJson, wrapper);
                    }
                }
                if (barcodeItem != null) {
                    applyJsonFields(barcodeItem, barcodeItemFromJson, wrapper);
                    // Owners are checked in the order barcode, cargoBarcode, position, article,
                    // matching findExisting and create. A CargoBarcode is passed where a Barcode
                    // is expected, so it must be assignable to Barcode.
                    if (barcode != null) {
                        barcodeItem.barcode = barcode;
                        applyBarcodeValue(barcode, cargoScan, barcodeItem, barcodeItemFromJson, scanned, scannedItems, wrapper);
                    } else if (cargoBarcode != null) {
                        barcodeItem.cargoBarcode = cargoBarcode;
                        applyBarcodeValue(cargoBarcode, cargoScan, barcodeItem, barcodeItemFromJson, scanned, scannedItems, wrapper);
                    } else if (position != null) {
                        barcodeItem.borderoPosition = position;
                        applyPositionScan(position, barcodeItem, barcodeItemFromJson, scanned, done, wrapper);
                    } else if (article != null) {
                        barcodeItem.article = article;
                        applyScanState(barcodeItem, barcodeItemFromJson, scanned, done);
                    }
                    // scanned is set true only inside the helpers, when a KvState was matched or
                    // changed; the element then records that it has a result.
                    if (scanned.get()) {
                        element.hasResult = true;
                    }
                    // When shouldSave is false, rows that already existed are neither saved nor
                    // buffered, but rows newly created in batch mode remain in the buffer.
                    if (shouldSave) {
                        if (isBatch) {
                            if (!create) {
                                buffer.add(barcodeItem);
                            }
                            element.deferred = true;
                        } else {
                            element.setConfigurationAndSave(wrapper, configuration);
                            barcodeItem.saveWithConfiguration(wrapper, configuration);
                        }
                    }
                } else {
                    Logger.warning(BarcodeItem.class, "barcodeItem == null");
                }
            }
        }
        // Deletes the leftover rows from a set-type-11 sync in a single FastStoreModelTransaction.
        if (oldBarcodeItems.size() > 0) {
            FastStoreModelTransaction<BarcodeItem> fastStoreModelTransaction =
                    FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(oldBarcodeItems).build();
            fastStoreModelTransaction.execute(wrapper);
        }
        // Only barcode and cargo-barcode owners count scanned rows. The count is compared with the
        // owner's items after the deletion above; for example, 2 scanned out of 3 items clears
        // done.
        if (barcode != null) {
            if (scannedItems.get() < barcode.getItems(wrapper).size()) {
                done.set(false);
            }
        } else if (cargoBarcode != null) {
            if (scannedItems.get() < cargoBarcode.getItems(wrapper).size()) {
                done.set(false);
            }
        }
        // When done is still true and JSON was given, "IsDone" sets element.done, defaulting to
        // true when the member is absent; when done is false, element.done is left as it was.
        if (done.get() && jsonObject != null) {
            if (GsonHelper.getBoolean(jsonObject.get("IsDone"), true)) {
                element.done = true;
            } else {
                element.done = false;
            }
        }
        // The buffered rows go to whichever owner is non-null, checked here with article first.
        if (isBatch) {
            if (article != null) {
                article.setBarcodeItems(buffer);
            } else if (position != null) {
                position.setBarcodeItems(buffer);
            } else if (barcode != null) {
                barcode.setItems(buffer);
            } else if (cargoBarcode != null) {
                cargoBarcode.setItems(buffer);
            }
        }
    }

    /**
     * Each owner's item cache is cleared before the lookup, so a row saved earlier in the same
     * pass is found when it is read again.
     */
    private static BarcodeItem findExisting(Barcode barcode, CargoBarcode cargoBarcode, BorderoPosition position, Article article, BarcodeItemFromJson barcodeItemFromJson, DatabaseWrapper wrapper) {
        BarcodeItem barcodeItem = null;
        if (barcode != null) {
            barcode.clearItemCache();
            barcodeItem = barcode.findItemByValue(barcodeItemFromJson.getBarcodeString(), wrapper);
        } else if (cargoBarcode != null) {
            cargoBarcode.clearItemCache();
            barcodeItem = cargoBarcode.findItemByValue(barcodeItemFromJson.getBarcodeString(), wrapper);
        } else if (position != null) {
            position.clearBarcodeItems();
            barcodeItem = position.findBarcodeItem(barcodeItemFromJson.getBarcodeString(), wrapper);
        } else if (article != null) {
            article.clearBarcodeItems();
            barcodeItem = article.findBarcodeItem(barcodeItemFromJson.getBarcodeString(), wrapper);
        }
        return barcodeItem;
    }

    /**
     * A null modificationDate is taken to mean the row is not loaded, so it is loaded before
     * fields are overwritten. barcodeType is always set to the name of type 3.
     */
    private static void applyJsonFields(BarcodeItem barcodeItem, BarcodeItemFromJson barcodeItemFromJson, DatabaseWrapper wrapper) {
        if (barcodeItem.modificationDate == null)
            barcodeItem.load(wrapper);
        barcodeItem.barcodeString = barcodeItemFromJson.getBarcodeString();
        barcodeItem.barcodeType = BarcodeType.Companion.getTypeName(3);
        barcodeItem.setType = barcodeItemFromJson.getSetType();
        // Timestamp precedence: ClientDate first, then Timestamp, whose length picks the parser:
        // 23 characters for a UTC timestamp, 29 for a server date, anything else as epoch seconds.
        // For example, "120" becomes 120000 ms. A non-numeric value only logs a warning and leaves
        // the previous timestamp in place.
        if (!TextUtils.isEmpty(barcodeItemFromJson.getClientDate())) {
            barcodeItem.timestamp = Globals.parseServerDate(barcodeItemFromJson.getClientDate());
        } else if (!TextUtils.isEmpty(barcodeItemFromJson.getTimestamp())) {
            if (barcodeItemFromJson.getTimestamp().length() == 23) {
                barcodeItem.timestamp = Globals.parseUtcTimestamp(barcodeItemFromJson.getTimestamp());
            } else if (barcodeItemFromJson.getTimestamp().length() == 29) {
                barcodeItem.timestamp = Globals.parseServerDate(barcodeItemFromJson.getTimestamp());
            } else {
                // timestamp in sec
                try {
                    barcodeItem.timestamp = new Date(Long.parseLong(barcodeItemFromJson.getTimestamp()) * 1000);
                } catch (NumberFormatException e) {
                    Logger.warningWithError(BarcodeItem.class, "barcode Timestamp is no valid timestamp " + barcodeItemFromJson.getTimestamp(), e);
                }
            }
        }
    }

    /**
     * Used for article owners: isScanned maps to the state "SCANNED" or "NOT_SCANNED", and done is
     * set true whenever the stored state differs from the incoming one. scanned is only ever set
     * false here.
     */
    private static void applyScanState(BarcodeItem barcodeItem, BarcodeItemFromJson barcodeItemFromJson, AtomicBoolean scanned, AtomicBoolean done) {
        if (barcodeItemFromJson.isScanned()) {//scanned
            if (!barcodeItem.state.equals("SCANNED")) {
                done.set(true);
            }
            barcodeItem.state = "SCANNED";
            barcodeItem.scanned = true;
        } else {
            scanned.set(false);
            if (!barcodeItem.state.equals("NOT_SCANNED")) {
                done.set(true);
            }
            barcodeItem.state = "NOT_SCANNED";
            barcodeItem.scanned = false;
        }
    }

    /**
     * Sets the scan flag in the same way as applyScanState, then picks a KvState from the
     * position's states by matching the incoming state name. This helper never sets scanned to
     * true.
     */
    private static void applyPositionScan(BorderoPosition position, BarcodeItem barcodeItem, BarcodeItemFromJson barcodeItemFromJson, AtomicBoolean scanned, AtomicBoolean done, DatabaseWrapper wrapper) {
        if (barcodeItemFromJson.isScanned()) {//scanned
            if (!barcodeItem.state.equals("SCANNED")) {
                done.set(true);
            }
            barcodeItem.state = "SCANNED";
            barcodeItem.scanned = true;
        } else {
            scanned.set(false);
            if (!barcodeItem.state.equals("NOT_SCANNED")) {
                done.set(true);
            }
            barcodeItem.state = "NOT_SCANNED";
            barcodeItem.scanned = false;
        }
        List kvStates = position.loadBarcodeStates(wrapper);
        for (KvState state : (List<KvState>) kvStates) {
            String stateString = barcodeItemFromJson.getState();
            if (state.stateName.equals(stateString)) {
                if (barcodeItem.getKvState(wrapper) == null || !Globals.safeEquals(state.id, barcodeItem.getKvState(wrapper).id)) {
                    done.set(true);
                }
                barcodeItem.setStateId(state.id);
            } else if (stateString == null && kvStates.size() == 1 && state.stateName.equals(App.getInstance().getString(R.string.noValue))) {
                done.set(true);
                barcodeItem.setStateId(state.id);
            }
        }
    }

    /**
     * Sets the item's scan state and KvState id, and keeps the running count of scanned rows that
     * applyItemsFromJson compares against the owner's item total.
     */
    private static void applyBarcodeValue(Barcode barcode, CargoScan cargoScan, BarcodeItem barcodeItem, BarcodeItemFromJson barcodeItemFromJson, AtomicBoolean scanned, AtomicInteger scannedItems, DatabaseWrapper wrapper) {
        String state = barcodeItemFromJson.getBarcodeState();
        barcodeItem.state = state;
        // With no BarcodeState, setType 0 means not scanned and any other set type counts as
        // scanned.
        if (state == null) {
            if (barcodeItem.setType == 0) {
                barcodeItem.state = "NOT_SCANNED";
                barcodeItem.scanned = false;
            } else {
                barcodeItem.state = "SCANNED";
                barcodeItem.scanned = true;
                scannedItems.set(scannedItems.get() + 1);
            }
        } else {
            boolean scannedBarcode = false;
            // Any of these four states counts as scanned and adds 1 to the running total.
            if (state.equals("SCANNED") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE")
                    || barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE") ||
                    barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE")) {
                scannedBarcode = true;
            }
            barcodeItem.scanned = scannedBarcode;
            if (scannedBarcode)
                scannedItems.set(scannedItems.get() + 1);
        }

        // Resolve state(id) for barcodeItem
        List kvStates = cargoScan != null ? cargoScan.getKvStates(wrapper) : barcode.getStates(wrapper);
        String stateString = barcodeItemFromJson.getState();
        // A single noValue state is applied automatically. If that state requires a subworkflow, a
        // "SCANNED" row becomes "SUBWORKFLOW_NOT_DONE" and the count drops by one; for example, 2
        // scanned minus 1 gives 1, which keeps done false for an owner with 2 items.
        if (stateString == null && kvStates.size() == 1 && ((KvState) kvStates.get(0)).stateName.equals(App.getInstance().getString(R.string.noValue))) {
            scanned.set(true);
            barcodeItem.setStateId(((KvState) kvStates.get(0)).id);
            if (((KvState) kvStates.get(0)).subworkflowMustBeDone && barcodeItem.state.equals("SCANNED")) {
                barcodeItem.state = "SUBWORKFLOW_NOT_DONE";
                scannedItems.set(scannedItems.get() - 1);
            }
        } else {
            // A missing state name with any other state list resets stateId to 0, which clears the
            // cached state.
            if (stateString == null) {
                barcodeItem.setStateId(0);
            } else {
                // The first state whose name matches wins. scanned is set only when the state id
                // actually changes, and the subworkflow demotion works as in the single-state
                // case.
                for (Object obj : kvStates) {
                    KvState kvState = (KvState) obj;
                    if (kvState.stateName.equals(stateString)) {
                        if (barcodeItem.getKvState(wrapper) == null || !Globals.safeEquals(kvState.id, barcodeItem.getKvState(wrapper).id)) {
                            scanned.set(true);
                        }
                        barcodeItem.setStateId(kvState.id);
                        if (kvState.subworkflowMustBeDone && barcodeItem.state.equals("SCANNED")) {
                            barcodeItem.state = "SUBWORKFLOW_NOT_DONE";
                            scannedItems.set(scannedItems.get() - 1);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds and returns a new instance rather than filling in this one. The state defaults to
     * "NOT_SCANNED" and setType to 0, configuration must not be null, and only the first non-null
     * owner among r, c, p, a is linked. Nothing is saved.
     */
    public BarcodeItem create(String barcodeValue, String additionalText, Configuration configuration, Article a, BorderoPosition p, Barcode r, CargoBarcode c, String state) {
        BarcodeItem barcodeItem = new BarcodeItem();
        barcodeItem.barcodeString = barcodeValue;
        if (state == null) {
            barcodeItem.state = "NOT_SCANNED";
        } else {
            barcodeItem.state = state;
        }
        barcodeItem.barcodeType = BarcodeType.Companion.getTypeName(3);
        barcodeItem.configId = configuration.configurationId;
        barcodeItem.setType = 0;
        barcodeItem.additionalText = additionalText;

        if (r != null)
            barcodeItem.barcode = r;
        else if (c != null)
            barcodeItem.cargoBarcode = c;
        else if (p != null)
            barcodeItem.borderoPosition = p;
        else if (a != null)
            barcodeItem.article = a;
        modificationDate = new Date();
        return barcodeItem;
    }

    /**
     * Loads the row when its barcode string is empty. It writes into jsonObject only for scanned
     * or subworkflow states, with restricted rights, or when the row has a cargo barcode;
     * otherwise jsonObject is left unchanged.
     */
    void writeJsonIfScanned(JsonObject jsonObject, BarcodeItem barcodeItem, DatabaseWrapper wrapper, boolean restrictedRights) {
        if (TextUtils.isEmpty(barcodeItem.barcodeString))
            barcodeItem.load(wrapper);
        if (barcodeItem.state.equals("SCANNED") || barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE") ||
                barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE")
                || restrictedRights
                || barcodeItem.cargoBarcode != null) {//append all infos
            writeJson(jsonObject, barcodeItem, wrapper, restrictedRights, null);
        }
    }

    /**
     * Uses the same filter as writeJsonIfScanned, except that the cargo barcode test uses the
     * string argument. It returns null when the row does not qualify.
     */
    JsonObject toJsonIfScanned(BarcodeItem barcodeItem, DatabaseWrapper wrapper, boolean restrictedRights, String cargoBarcode) {
        JsonObject jsonObject = null;
        if (TextUtils.isEmpty(barcodeItem.barcodeString))
            barcodeItem.load(wrapper);
        if (barcodeItem.state.equals("SCANNED") || barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE") ||
                barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE") || barcodeItem.state.equals("SCANNED_SUBWORKFLOW_DONE_MASTER_SET_SINGLE")
                || restrictedRights
                || cargoBarcode != null) {//append all infos
            jsonObject = new JsonObject();
            writeJson(jsonObject, barcodeItem, wrapper, restrictedRights, cargoBarcode);
        }
        return jsonObject;

    }

    /**
     * Produces "value[reason]; ", for example "A1[]; " when the state has no reason text, and an
     * empty string when state is null.
     */
    public String toLabelString(Translator translator, Configuration configuration, DatabaseWrapper wrapper) {
        StringBuilder sb = new StringBuilder();
        if(state != null) {
            sb.append(barcodeString);
            sb.append("[");
            sb.append(getTranslatedValue(translator, configuration, wrapper));
            sb.append("]; ");
        }
        return sb.toString() ;
    }

    /**
     * Always produces the list form, for example "A1 [reason]".
     */
    public String toDisplayString(Translator translator, Configuration configuration, DatabaseWrapper wrapper) {
        return formatDisplay(translator, configuration, wrapper, true);
    }

    /**
     * With asList false, only the barcode string is returned; a null state gives an empty string
     * in both forms.
     */
    public String formatDisplay(Translator translator, Configuration configuration, DatabaseWrapper wrapper, boolean asList) {
        StringBuilder sb = new StringBuilder();
        if(this.state != null) {
            sb.append(barcodeString);
            if(asList) {
                sb.append(" [");
                sb.append(getTranslatedValue(translator, configuration, wrapper));
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * Queries the KvState directly instead of using cachedState. If the translation comes back
     * empty, the fallback translation is used; without a state or reason text the result is "".
     */
    String getTranslatedValue(Translator translator, Configuration configuration, DatabaseWrapper wrapper) {
        KvState state = SQLite.select().from(KvState.class).where(KvState_Table.id.is(stateId)).querySingle(wrapper);
        if(state != null && state.reasonText != null) {
            String translated = translator.translate(state.reasonText, configuration, wrapper);
            if(TextUtils.isEmpty(translated)) {
                translated = translator.translateFallback(state.reasonText, configuration);
            }
            return translated;
        }
        return "";
    }

    /**
     * Clears the cached KvState only when the id really changes; assigning stateId directly would
     * leave a stale cache.
     */
    public void setStateId(long id) {
        if(stateId == id)
            return;
        stateId = id;
        cachedState = null;
    }

    /**
     * Writes BarcodeString, State, SetType, ClientDate, Timestamp, an optional CargoBarcodeString,
     * BarcodeAdditionalText (only with restricted rights) and BarcodeState. A state named
     * "noValue" is left out.
     */
    private void writeJson(JsonObject jsonObject, BarcodeItem barcodeItem, DatabaseWrapper wrapper, boolean restrictedRights, String cargoBarcode) {
        jsonObject.addProperty("BarcodeString", barcodeItem.barcodeString);
        if (wrapper != null) {
            KvState state = barcodeItem.getKvState(wrapper);
            if (state != null) {
                // The state is loaded when its modificationDate is null, which is the same
                // not-yet-loaded test used in applyJsonFields.
                if (state.modificationDate == null) state.load(wrapper);
                if (state.stateName != null && !state.stateName.equals("noValue")) {
                    jsonObject.addProperty("State", state.stateName);
                }
            }
        }
        jsonObject.addProperty("SetType", barcodeItem.setType);

        // Missing timestamps fall back to modificationDate, and that value is stored on the item
        // as well.
        if(barcodeItem.timestamp == null && barcodeItem.modificationDate != null ) {
            barcodeItem.timestamp = barcodeItem.modificationDate;
        }

        if (barcodeItem.timestamp != null && !timestamp.before(new Date(0))) {
            jsonObject.addProperty("ClientDate", Globals.formatServerDate(barcodeItem.timestamp.getTime()));
            jsonObject.addProperty("Timestamp", Globals.utcDateFormat.format(barcodeItem.timestamp));
        } else {
            // When no usable timestamp is available, the current time is sent in both date fields.
            jsonObject.addProperty("ClientDate", Globals.formatServerDate(System.currentTimeMillis()));
            jsonObject.addProperty("Timestamp", Globals.utcDateFormat.format(new Date()));
        }
        if (cargoBarcode != null) {
            jsonObject.addProperty("CargoBarcodeString", cargoBarcode);
        }
        if (restrictedRights) {
            jsonObject.addProperty("BarcodeAdditionalText", barcodeItem.additionalText);
        }
        jsonObject.addProperty("BarcodeState", barcodeItem.state);
    }

    /**
     * Loads the owner and delegates to it, checking article before borderoPosition; returns null
     * when no owner is linked.
     */
    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        if (barcode != null) {
            barcode.load(wrapper);
            return barcode.findElement(wrapper);
        } else if(cargoBarcode != null) {
            cargoBarcode.load(wrapper);
            return cargoBarcode.findElement(wrapper);
        } else if (article != null) {
            article.load(wrapper);
            return article.findElement(wrapper);
        } else if (borderoPosition != null) {
            borderoPosition.load(wrapper);
            return borderoPosition.findElement(wrapper);
        }
        return null;
    }
}
