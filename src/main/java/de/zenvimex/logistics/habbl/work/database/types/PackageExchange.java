/*
 * Holds a package-exchange element: exchange items identified by type and key, each with counts
 * and change reasons tied to named KvStates. applyJson merges a server "PackExState" array into
 * the current items and reasons. When writing is not deferred, it saves and deletes at once
 * through the wrapper; when it is deferred, it collects updates in the pending lists and removals
 * in the deleted lists, which are exposed through getters. fromJson builds items, states, side
 * labels and input type from a configuration payload, and merges duplicate items. The static
 * builders group the items of several elements by key and render them section by section, using
 * the lazily cached item and state lists.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.packex.PackexInputType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PackageExchange extends ElementTypeBaseModel implements Serializable {


    /**
     * Holds the translated JSON built by fromJson from "TxtLeft"; readers pass it through the
     * Translator and fall back to a resource string when the translation is empty.
     */
    public String textLeft;
    public String textRight;

    public String label;

    /**
     * Cached states; null means not loaded yet, so the next loadStates or getStates queries them
     * by this id, while fromJson sets the list directly.
     */
    private List<KvState> states;
    /**
     * Cached items with the same null-means-reload rule as states; applyJson resets it to null
     * when it finishes.
     */
    private List<PackageExchangeItem> items;

    // Items and reasons held back while persisting is deferred
    private final List<PackageExchangeItem> pendingItems;
    private final List<PackageExchangeChangeReason> pendingReasons;
    // Items and reasons to delete later instead of right away
    private final List<PackageExchangeItem> deletedItems;
    private final List<PackageExchangeChangeReason> deletedReasons;


    /**
     * Read from "HideLeftSide" in fromJson, false when absent.
     */
    public boolean hideLeftSide;


    public boolean hideItemDoneState;

    /**
     * Read from "InputType" in fromJson, with the value of PackexInputType.DEFAULT when absent.
     */
    public PackexInputType inputType;

    /**
     * The four bookkeeping lists are final and created here, so they are never null and only their
     * contents change.
     */
    public PackageExchange() {
        this.pendingItems = new ArrayList<>();
        this.pendingReasons = new ArrayList<>();
        this.deletedItems = new ArrayList<>();
        this.deletedReasons = new ArrayList<>();
    }


    /**
     * Builds one text section per item key, in ascending key order, each section followed by a
     * newline. The left and right labels come only from the first element's packageExchange. If
     * the list is empty or that element has none, both labels stay null and are passed on as null.
     */
    public static String buildText(List<Element> elements, DatabaseWrapper wrapper, Translator translator, Configuration configuration) {
        StringBuilder result = new StringBuilder();

        // organise by position
        TreeMap<String, List<PackageExchangeItem>> itemsByPosition = groupItemsByKey(elements, wrapper);

        // Uses the current activity if it is a HabblActivity, otherwise the application, as the
        // context for localized fallback strings.
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (!(context instanceof HabblActivity))
            context = App.getInstance();
        String textLeft = null;
        String textRight = null;
        if (elements.size() > 0 && elements.get(0).packageExchange != null) {
            textLeft = translateOrDefault(elements.get(0).packageExchange.textLeft, R.string.target, translator, configuration, context);
            textRight = translateOrDefault(elements.get(0).packageExchange.textRight, R.string.is, translator, configuration, context);
        }

        for (List<PackageExchangeItem> items : itemsByPosition.values()) {
            // compose text in sections
            result.append(PackageExchangeItem.describeList(items, textLeft, textRight, wrapper, translator, configuration));
            result.append("\n");
        }

        return result.toString();
    }

    /**
     * Appends one list label per key group and passes true only for the last group. With three
     * keys, i takes 0 and 1 with false, then 2 with true.
     */
    public static String buildItemTexts(List<Element> elements, DatabaseWrapper wrapper, Translator translator, Configuration configuration) {

        StringBuilder result = new StringBuilder();

        // organise by position
        TreeMap<String, List<PackageExchangeItem>> itemsByPosition = groupItemsByKey(elements, wrapper);

        int i = 0;
        for (List<PackageExchangeItem> items : itemsByPosition.values()) {
            result.append(PackageExchangeItem.buildListLabel(items, wrapper, translator, configuration, i == itemsByPosition.values().size() - 1));
            i++;
        }

        return result.toString();
    }


    /**
     * The resource fallback is used when the translation comes back null or empty, as
     * TextUtils.isEmpty treats both alike.
     */
    public static String translateOrDefault(String ll, int defaultResId, Translator translator, Configuration configuration, Context context) {

        String text = translator.translate(ll, configuration);
        if (TextUtils.isEmpty(text)) {
            text = translator.getLocalizedContext(context).getString(defaultResId);
        }
        return text;
    }

    @Nullable
    private PackageExchangeItem findItem(List<PackageExchangeItem> items, int type, String key) {
        for (PackageExchangeItem item: items) {
            if (item.exchangeType == type && item.key.equals(key))
                return item;
        }
        return null;
    }

    /**
     * The new item is enabled and stamped with the current time, but it is not saved here;
     * applyJson decides whether to save or queue it.
     */
    @NonNull private PackageExchangeItem createItem(int type, String key, String title, int icon) {
        PackageExchangeItem item = new PackageExchangeItem();
        item.exchangeType = type;
        item.key = key;
        item.title = title;
        item.icon = icon;
        item.enabled = true;
        item.modificationDate = new Date();

        return item;
    }

    /**
     * Geht über ein Array mit Packex Template Elementen und erzeugt daraus ein Array von PackageExchangeItemen, organisiert in einer TreeMap nach Position.
     * &#64;param elements Werte, die das Template abfragen
     * &#64;param wrapper Wrapper der DB
     * &#64;return ein TreeMap mit PackageExchangeItem Arrays, jeder Array enthält ein PackageExchangeItem an einer Position.
     */
    public static TreeMap<String, List<PackageExchangeItem>> groupItemsByKey(List<Element> elements, DatabaseWrapper wrapper) {

        // organise by position
        TreeMap<String, List<PackageExchangeItem>> resultsByPosition = new TreeMap<>();
        // Elements without a packageExchange are skipped.
        for (Element element : elements) {
            // check if Element is a Packet
            if (element.packageExchange != null) {
                // A null configId is taken as the sign that the model's own fields are not loaded
                // yet, so they are loaded before its items.
                if (element.packageExchange.configId == null) {
                    element.packageExchange.load(wrapper);
                }
                // loadItems returns the cached list if one is already set, so this may not reflect
                // the database.
                List<PackageExchangeItem> itemsInPositionOfElement = element.packageExchange.loadItems(wrapper);
                for (PackageExchangeItem item : itemsInPositionOfElement) {
                    // Items with the same key from different elements end up in one list. TreeMap
                    // orders keys as strings, so a key "10" comes before "2".
                    List<PackageExchangeItem> items = resultsByPosition.get(item.key);
                    if (items != null) {
                        items.add(item);
                    } else {
                        items = new ArrayList<>();
                        items.add(item);
                        resultsByPosition.put(item.key, items);
                    }
                }
            }
        }

        return resultsByPosition;
    }

    /**
     * First reuses a reason on the item whose state name equals reasonText. Otherwise it looks up
     * a state with that name through getStates, which opens its own transaction if states are not
     * cached, and attaches a new reason with the item's configId to item.reasons. The new reason
     * is not saved here. It returns null when no state has that name. item.reasons must be
     * non-null, which applyJson ensures before calling.
     */
    @Nullable private PackageExchangeChangeReason findOrCreateReason(PackageExchangeItem item, String reasonText) {
        for (PackageExchangeChangeReason reason: item.reasons) {
            if (reason.state.stateName != null && reason.state.stateName.equals(reasonText)) {
                return reason;
            }
        }

        PackageExchangeChangeReason reason = new PackageExchangeChangeReason();
        for (KvState state: getStates()) {
            if (state.stateName.equals(reasonText)) {
                reason.state = state;
                reason.configId = item.configId;
                item.reasons.add(reason);
                return reason;
            }
        }

        return null;
    }

    /**
     * Applies one server update to newElement. persist decides whether anything is written at all.
     * pendingPersist marks the element deferred and collects updated items and reasons in this
     * instance's pending lists instead of saving them. Items and reasons left out of the update
     * are deleted at once only when persisting without deferral. In every other case they are
     * queued in newPackageExchange's deleted lists.
     */
    public void applyJson(Configuration configuration, Element newElement, JsonObject item, boolean persist, DatabaseWrapper wrapper, boolean pendingPersist) {

        // The element is updated first, so newElement.packageExchange is the object that the rest
        // of this method fills in, which may be a different instance from this.
        newElement.updateFromJson(item, persist, pendingPersist, wrapper);
        PackageExchange newPackageExchange = newElement.packageExchange;
        // Without deferral, the model's fields and this instance's states are loaded from the
        // database so reason names can be matched.
        if (!pendingPersist) {
            newPackageExchange.load(wrapper);
            loadStates(wrapper);
        }

        // start updating the PackageExchange
        JsonArray packExArray = GsonHelper.getArrayOrDefault(item.get("PackExState"), new JsonArray());

        // returns a collection of items found in the local elements as some might no longer be found in the new ones
        List<PackageExchangeItem> existingItems = newPackageExchange.items;
        // existingItems is where lookups happen. unusedItems starts with all current items, and
        // each matched item is removed, so whatever is left at the end was not in the update.
        // While items are cached, both names refer to the same list.
        if (existingItems == null)
            existingItems = new ArrayList<>();
        List<PackageExchangeItem> unusedItems = newPackageExchange.items;
        if (unusedItems == null)
            unusedItems = new ArrayList<>();

        // Without deferral, the items come from the database, or from the cache if it is set. With
        // deferral, only items already in memory are considered, and if there are none every entry
        // creates a new item.
        if (!pendingPersist) {
            existingItems = newPackageExchange.loadItems(wrapper);
            unusedItems = newPackageExchange.loadItems(wrapper);
        }

        // the same but for reasons
        List<PackageExchangeChangeReason> reasonsToDelete = new ArrayList<>();
        // Kept across loop passes, so consecutive entries with the same type and key update one
        // item. For entries (1,"A"), (1,"A"), (2,"B"), the first two share an item and later
        // values overwrite the counts, while the third triggers a new lookup.
        PackageExchangeItem actualItem = null;

        for (JsonElement packExElement: packExArray) {
            JsonObject packExElementObj = packExElement.getAsJsonObject();
            // we are on an item
            int type = GsonHelper.getInt(packExElementObj.get("Type"), 0);
            String key = GsonHelper.getString(packExElementObj.get("Key"), "");
            // The title is used only when a new item is created; existing items keep their title.
            String title = Globals.toTranslatedJson(GsonHelper.getObject(packExElementObj.get("Title")).toString(), configuration.language);
            int icon = GsonHelper.getInt(packExElementObj.get("Icon"), 0);

            // compare if we are still on the same item before
            if (actualItem == null || actualItem.exchangeType != type ||
                    !actualItem.key.equals(key)) {
                actualItem = findItem(existingItems, type, key);
                if (actualItem == null)
                    actualItem = createItem(type, key, title, icon);
                else
                    unusedItems.remove(actualItem);
            }

            actualItem.packageExchange = newPackageExchange;
            actualItem.configId = configuration.configurationId;
            // These three fields must be present: get returns null for a missing key, and getAsInt
            // on null throws.
            actualItem.totalCount = packExElementObj.get("TodoOriginal").getAsInt();
            actualItem.count = packExElementObj.get("TodoCount").getAsInt();
            actualItem.returnCount = packExElementObj.get("ChangedCount").getAsInt();
            JsonElement reasons = packExElementObj.get("Reasons");
            if (actualItem.reasons == null) {
                actualItem.reasons = new ArrayList<>();
            }

            // Every current reason of the item is first marked for deletion. Each reason matched
            // in "Reasons" is then taken off that list, so only reasons missing from the update
            // stay marked.
            if (pendingPersist) {
                reasonsToDelete.addAll(actualItem.reasons);
            } else {
                reasonsToDelete.addAll(actualItem.loadReasons(wrapper));
            }

            if(reasons != null) {
                for (JsonElement reason : reasons.getAsJsonArray()) {

                    JsonObject obj = reason.getAsJsonObject();

                    // A reason whose name matches no state is logged and skipped, which leaves its
                    // old counterpart marked for deletion.
                    PackageExchangeChangeReason actualReason = findOrCreateReason(actualItem, obj.get("Reason").getAsString());
                    if (actualReason == null) {
                        Logger.warning(PackageExchange.class, "Reason not Found for PackageExchangeItem Reason");
                    } else {
                        reasonsToDelete.remove(actualReason);
                        actualReason.count = obj.get("Count").getAsInt();
                        actualReason.item = actualItem;

                        // Deferred reasons go into this instance's pendingReasons. Otherwise the
                        // reason is saved at once, and its save first calls deleteReasons on the
                        // item.
                        if (pendingPersist) {
                            newElement.deferred = true;
                            // remember the updated reason

                            pendingReasons.add(actualReason);
                        } else {
                            actualReason.save(wrapper);
                        }
                    }
                }
                // Validity and status are recomputed only when the entry carries a "Reasons"
                // array.
                actualItem.updateValidity();
                actualItem.updateStatus();
            }

            // An item hit by several consecutive entries is saved or queued once per entry.
            if (persist) {
                if (pendingPersist) {
                    newElement.deferred = true;
                    pendingItems.add(actualItem);
                } else {
                    actualItem.save(wrapper);
                }
            }
        }

        // The cache is dropped so the next getItems or loadItems reads the rows again.
        newPackageExchange.items = null;

        // Reasons are removed before items. Both deletions run as fast-store transactions on the
        // caller's wrapper.
        if (persist && !pendingPersist) {
            // remove reasons and items not included in update
            FastStoreModelTransaction<PackageExchangeChangeReason> deleteTrans = FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PackageExchangeChangeReason.class)).addAll(reasonsToDelete).build();
            deleteTrans.execute(wrapper);

            // remove items not included in update
            FastStoreModelTransaction<PackageExchangeItem> deleteItems  = FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PackageExchangeItem.class)).addAll(unusedItems).build();
            deleteItems.execute(wrapper);
        } else {
            newPackageExchange.deletedItems.addAll(unusedItems);
            newPackageExchange.deletedReasons.addAll(reasonsToDelete);
        }


        // The package exchange itself is saved last, after its items and reasons.
        if (persist) {
            if (pendingPersist) {
                newElement.deferred = true;
            } else {
                newPackageExchange.save(wrapper);
            }
        }
    }

    /**
     * Opens its own database transaction when states are not cached, so callers need no wrapper.
     */
    public List<KvState> getStates() {
        if (states == null)
            App.getDatabase().executeTransaction(wrapper -> loadStates(wrapper));
        return states;
    }

    public List<KvState> loadStates(DatabaseWrapper wrapper) {
        if (states == null) {
            states = SQLite.select().from(KvState.class).where(KvState_Table.packageExchangeIdProperty.eq(id)).queryList(wrapper);
        }
        return states;
    }

    /**
     * Returns a fresh query that bypasses the model cache, with each id reset to 0 and the owner
     * set to this. It also clears the cached states, and the returned copies are not stored.
     */
    public List<KvState> reloadStates(DatabaseWrapper wrapper) {
        List<KvState> copy = SQLite.select().from(KvState.class).where(KvState_Table.packageExchangeIdProperty.eq(id)).disableCaching().queryList(wrapper);
        for (KvState s : copy) {
            s.id = 0;
            s.packageExchange = this;
        }
        clearStates();
        return copy;
    }

    public List<PackageExchangeChangeReason> getPendingReasons() {
        return pendingReasons;
    }

    public List<PackageExchangeChangeReason> getDeletedReasons() {
        return deletedReasons;
    }

    public List<PackageExchangeItem> getPendingItems() {
        return pendingItems;
    }

    public List<PackageExchangeItem> getDeletedItems() {
        return deletedItems;
    }

    /**
     * Like getStates: it loads items in its own transaction only when the cache is null.
     */
    public List<PackageExchangeItem> getItems() {
        if (items == null)
            App.getDatabase().executeTransaction(wrapper -> loadItems(wrapper));
        return items;
    }

    public List<PackageExchangeItem> loadItems(DatabaseWrapper wrapper) {
        if (items == null) {
            items = SQLite.select().from(PackageExchangeItem.class).where(PackageExchangeItem_Table.packageExchangeIdProperty.eq(id)).queryList(wrapper);
        }
        return items;
    }

    public List<PackageExchangeItem> reloadItems(DatabaseWrapper wrapper) {
        List<PackageExchangeItem> copy = SQLite.select().from(PackageExchangeItem.class).where(PackageExchangeItem_Table.packageExchangeIdProperty.eq(id)).disableCaching().queryList(wrapper);
        for (PackageExchangeItem item : copy) {
            item.id = 0;
            item.packageExchange = this;
        }
        clearItems();
        return copy;
    }

    /**
     * Differs from loadItems only in that the query bypasses the model cache; an already cached
     * list is still returned as it is.
     */
    @NonNull public List<PackageExchangeItem> loadItemsNoCache(DatabaseWrapper wrapper) {
        if (items == null) {
            items = SQLite.select().from(PackageExchangeItem.class).where(PackageExchangeItem_Table.packageExchangeIdProperty.eq(id)).disableCaching().queryList(wrapper);
        }
        return items;
    }



    /**
     * Produces one line per item in loaded order. Each item receives the labels resolved here,
     * with the target and is strings as fallbacks, and itself as the last argument.
     */
    public String buildDetailText(DatabaseWrapper wrapper, Translator translator, Configuration configuration) {

        StringBuilder result = new StringBuilder();

        List<PackageExchangeItem> items = loadItems(wrapper);
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (!(context instanceof HabblActivity))
            context = App.getInstance();

        String textLeft = translateOrDefault(this.textLeft, R.string.target, translator, configuration, context);
        String textRight = translateOrDefault(this.textRight, R.string.is, translator, configuration, context);

        for (int i = 0; i < items.size(); i++) {
            PackageExchangeItem item = items.get(i);
            result.append(item.buildDescription(wrapper, translator, configuration, textLeft, textRight, items.get(i)));
            result.append("\n");

        }

        return result.toString();
    }

    /**
     * No separator is added between items; buildLabel receives the whole list and the index to
     * decide each piece.
     */
    public String buildSummaryText(DatabaseWrapper wrapper, Translator translator, Configuration configuration) {

        StringBuilder result = new StringBuilder();

        List<PackageExchangeItem> items = loadItems(wrapper);
        for (int i = 0; i < items.size(); i++) {
            PackageExchangeItem item = items.get(i);
            result.append(item.buildLabel(wrapper, translator, configuration, items, i));
        }

        return result.toString();
    }

    /**
     * Same lookup as translateOrDefault, but it falls back to the to_be_changed string.
     */
    public String getTargetLabel(Translator translator, Configuration config) {
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (!(context instanceof HabblActivity))
            context = App.getInstance();

        String text = translator.translate(this.textLeft, config);
        if (TextUtils.isEmpty(text)) {
            text = translator.getLocalizedContext(context).getString(R.string.to_be_changed);
        }
        return text;
    }

    /**
     * Falls back to the changed string when textRight translates to nothing.
     */
    public String getChangedLabel(Translator translator, Configuration config) {
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (!(context instanceof HabblActivity))
            context = App.getInstance();

        String text = translator.translate(this.textRight, config);
        if (TextUtils.isEmpty(text)) {
            text = translator.getLocalizedContext(context).getString(R.string.changed);
        }
        return  text;
    }

    /**
     * Returns the cached field as it is, possibly null, without loading.
     */
    public Collection<KvState> getStatesView() {
        return states;
    }

    /**
     * Removes children before the parent: each item's reasons, then the item, then the states, and
     * finally this row through super.
     */
    @Override
    public boolean delete(DatabaseWrapper wrapper) {
        List<PackageExchangeItem> itemsInPackEx = loadItems(wrapper);
        for (PackageExchangeItem item : itemsInPackEx) {
            List<PackageExchangeChangeReason> reasons = item.loadReasons(wrapper);
            for (PackageExchangeChangeReason r : reasons) {
                r.delete(wrapper);
            }
            item.delete(wrapper);
        }

        List<KvState> itemStates = loadStates(wrapper);
        for (KvState s : itemStates) {
            s.delete(wrapper);
        }

        return super.delete(wrapper);
    }

    public Collection<PackageExchangeItem> getItemsView() {
        return items;
    }

    @Override
    public void clearCache() {
        clearStates();
        clearItems();
    }

    public void clearStates() {
        states = null;
    }

    public void clearItems() {
        items = null;
    }

    public void setStates(List<KvState> states) {
        this.states = states;
    }

    public void setItems(List<PackageExchangeItem> items) {
        this.items = items;
    }

    /**
     * Writes items with the same field names applyJson reads, stores the result on the element
     * with setJson and returns it as a string. With useCache, in-memory items are used (loaded if
     * null) along with item.reasons, which may be null. Otherwise the model and its items are
     * loaded first, and the reasons come from the database.
     */
    public String toJson(Element e, DatabaseWrapper wrapper, boolean useCache) {
        JsonObject elementObject = Element.toJson(e);



        List<PackageExchangeItem> items;
        if (useCache) {
            items = this.items == null ? loadItems(wrapper) : this.items;
        } else {
            load(wrapper);
            items = loadItems(wrapper);
        }

        JsonArray packExStateArray = new JsonArray();
        for (PackageExchangeItem item: items) {
            JsonObject itemObject = new JsonObject();

            itemObject.addProperty("Type", item.exchangeType);
            itemObject.addProperty("TodoOriginal", item.totalCount);
            itemObject.addProperty("TodoCount", item.count);
            itemObject.addProperty("ChangedCount", item.returnCount);
            if (!TextUtils.isEmpty(item.calculationChanged))
                itemObject.addProperty("CalculationChanged", item.calculationChanged);
            if (!TextUtils.isEmpty(item.calculationToBeChanged))
                itemObject.addProperty("CalculationToBeChanged", item.calculationToBeChanged);
            itemObject.addProperty("Key", item.key);
            itemObject.addProperty("Title", item.title);
            itemObject.addProperty("Icon", item.icon);

            List<PackageExchangeChangeReason> reasons =
                    useCache ? item.reasons : item.loadReasons(wrapper);

            JsonArray reasonsArray = new JsonArray();
            if(reasons != null) {
                for (PackageExchangeChangeReason reason : reasons) {
                    JsonObject reasonObject = new JsonObject();
                    KvState state = reason.state;
                    // Each reason's state is loaded before its name is read.
                    state.load(wrapper);

                    reasonObject.addProperty("Count", reason.count);
                    reasonObject.addProperty("Reason", state.stateName);

                    reasonsArray.add(reasonObject);
                }
                // "Reasons" is left out when an item has no reasons.
                if (reasonsArray.size() > 0) {
                    itemObject.add("Reasons", reasonsArray.getAsJsonArray());
                }
            }

            packExStateArray.add(itemObject);
        }

        elementObject.add("PackExState", packExStateArray.getAsJsonArray());
        e.setJson(elementObject);
        return elementObject.toString();
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        return SQLite.select().from(Element.class).where(Element_Table.packageExchangeIdProperty.eq(id)).querySingle(wrapper);
    }

    @Override
    public void deleteById() {
        for (PackageExchangeItem pex : getItems()) {
            pex.deleteById();
        }

        super.deleteById();
    }

    /**
     * Builds the configuration side from the payload and replaces items and states. Each
     * "PackageExchangeItems" entry is loaded with a running index that also counts entries merged
     * later. Entries sharing type and key are merged: counts are summed, allowChangeTargetQuantity
     * is ANDed and the higher handleChangeReason wins.
     */
    public PackageExchange fromJson(Configuration config, ElementFromJson elementFromJson) {
        this.configId = config.configurationId;

        this.items = new ArrayList<>();
        if(elementFromJson.payload.get("PackageExchangeItems") != null) {
            JsonArray itemsArray = elementFromJson.payload.get("PackageExchangeItems").getAsJsonArray();
            if(itemsArray != null) {
                int i = 0;
                for(JsonElement element : itemsArray) {

                    JsonObject jsonObject = element.getAsJsonObject();
                    if(jsonObject != null) {

                        PackageExchangeItem itemFromJson = new PackageExchangeItem();
                        itemFromJson = itemFromJson.loadFromJson(jsonObject, this, i, config);
                        i++;

                        // Merge into an existing item with the same type and key
                        PackageExchangeItem existingElement = null;
                        for(PackageExchangeItem item : items) {
                            if (item.exchangeType == itemFromJson.exchangeType && item.key.equals(itemFromJson.key)) {
                                existingElement = item;
                                break;
                            }
                        }
                        if(existingElement == null)
                            items.add(itemFromJson);
                        else {
                            existingElement.count += itemFromJson.count;
                            existingElement.totalCount += itemFromJson.totalCount;
                            // A -1 on either side stays -1; otherwise the values add up, so 5 and
                            // 3 give 8, while 5 and -1 give -1.
                            if(existingElement.maxTargetCount == -1 || itemFromJson.maxTargetCount == -1)
                                existingElement.maxTargetCount = -1;
                            else
                                existingElement.maxTargetCount += itemFromJson.maxTargetCount;
                            existingElement.allowChangeTargetQuantity &= itemFromJson.allowChangeTargetQuantity;
                            if(existingElement.handleChangeReason < itemFromJson.handleChangeReason)
                                existingElement.handleChangeReason = itemFromJson.handleChangeReason;
                        }
                    }
                }
            }
        }

        // Without "States" the list stays empty. An empty "States" object yields a single
        // "noValue" state.
        this.states = new ArrayList<>();
        JsonElement states = elementFromJson.payload.get("States");
        if (states != null) {
            Set<Map.Entry<String, JsonElement>> entryArray = GsonHelper.getObject(states).entrySet();
            if (entryArray.size() > 0) {
                this.states = KvState.buildStates(entryArray, config, this, null);
            } else {
                this.states.add(KvState.create("noValue", null, config, null, null, null, this, null));
            }
        }

        this.modificationDate = new Date();

        // Both side labels are stored as translated JSON in the configuration's language.
        this.textLeft = Globals.toTranslatedJson(GsonHelper.getObject(elementFromJson.payload.get("TxtLeft")).toString(), config.language);
        this.textRight = Globals.toTranslatedJson(GsonHelper.getObject(elementFromJson.payload.get("TxtRight")).toString(), config.language);
        this.inputType = PackexInputType.Companion.fromValue(GsonHelper.getInt(elementFromJson.payload.get("InputType"),PackexInputType.DEFAULT.getValue()));

        this.hideLeftSide = GsonHelper.getBoolean(elementFromJson.payload.get("HideLeftSide"), false);

        this.hideItemDoneState = GsonHelper.getBoolean(elementFromJson.payload.get("HideItemDoneState"), false);

        return this;
    }
}
