/*
 * Builds KvState records from a JSON object of state settings and links each to one owning element
 * such as a barcode, cargo scan, bordero position, package exchange or phone call. For scans,
 * nested "SubStates" objects are walked depth-first and flattened into a single list, with each
 * child pointing at its parent and states without sub states marked as leaves. Once stored, a
 * state lazily queries and keeps its linked state actions and child states, resolves the Element
 * it belongs to through whichever owner is set, and on delete removes its StateAction_KvState link
 * rows before its own row.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class KvState extends ElementTypeBaseModel implements Serializable {


    /**
     * Holds the JSON key the state was created from; getValue returns it.
     */
    public String stateName;

    //Set when the state settings contain no sub states
    boolean leaf;

    public Article article;

    public BorderoPosition borderoPosition;

    public PackageExchange packageExchange;

    public Barcode barcode;

    public CargoScan cargoScan;

    public PhoneCall phoneCall;

    /**
     * Set only by addSubStates; states built at the top level keep null.
     */
    public KvState parentState;

    /**
     * Translated JSON text from Globals.toTranslatedJson, built in create from the Languages and
     * Translate settings or from the no-reason string.
     */
    public String reasonText;

    public String elementId;

    /**
     * This field and the three below are filled by readSettings, which runs only for barcode and
     * cargo-scan states; the others keep false or 0.
     */
    public boolean subworkflowMustBeDone;

    public int subworkflowEnter;

    public int subworkflowExit;

    public boolean disableOnManualChange;

    /**
     * Starts as an empty list, and an empty list counts as not loaded, so a state with no actions
     * queries again on each getActions call.
     */
    private List<BarcodeStateAction> cachedActions = new ArrayList<>();

    /**
     * Null until first loaded; an empty query result is also queried again on the next call.
     */
    private List<StateAction_KvState> cachedStateActions;

    /**
     * Null means not loaded; unlike the two caches above, an empty result is kept and not queried
     * again.
     */
    private List<KvState> cachedStates;

    //Map States from Json string and add them temporary to list
    static List<KvState> buildStates(Set<Map.Entry<String, JsonElement>> states, Configuration configuration, PackageExchange packageExchange, PhoneCall phoneCall) {
        // Produces a flat list with one state per entry: SubStates are not walked, leaf is never
        // set, and only packageExchange or phoneCall can be attached, with packageExchange winning
        // when both are given.
        List<KvState> tempStates = new ArrayList<>();

        for (Map.Entry<String, JsonElement> e : states) {
            tempStates.add(KvState.create(e.getKey(), e.getValue(), configuration, null, null, null, packageExchange, phoneCall));
        }

        return tempStates;
    }


    //Map States from Json string
    static List<KvState> buildStatesForScan(Set<Map.Entry<String, JsonElement>> states, Configuration configuration, Barcode barcode, CargoScan cargoScan, BorderoPosition borderoPosition) {
        List<KvState> tempStates = new ArrayList<>();

        for (Map.Entry<String, JsonElement> e : states) {
            // The state is added before its children, so the list stays in parent-before-child
            // order.
            KvState currentState = KvState.create(e.getKey(), e.getValue(), configuration, barcode, cargoScan, borderoPosition, null, null);

            tempStates.add(currentState);

            // A value that is not a JSON object still gives a state, but it gets no sub states and
            // leaf stays false.
            if (e.getValue() == null || !e.getValue().isJsonObject())
                continue;

            //Go through all sub states
            JsonElement subStatesElement = e.getValue().getAsJsonObject().get("SubStates");
            if (subStatesElement != null && subStatesElement.isJsonObject()) {
                //Sub states exist, loop recursevely through them and child sub states
                Set<Map.Entry<String, JsonElement>> subStates = subStatesElement.getAsJsonObject().entrySet();
                // An empty SubStates object neither flags the bordero position nor marks the state
                // as a leaf.
                if (subStates != null && subStates.size() > 0) {
                    //Mark bordero position as having sub states
                    if (borderoPosition != null)
                        borderoPosition.flagged = true;

                    // Example: {"A":{"SubStates":{"B":{}}}} gives the list [A, B] with
                    // B.parentState = A, B.leaf = true because B has no SubStates, and A.leaf =
                    // false.
                    KvState.addSubStates(tempStates, subStates, configuration, currentState, barcode, cargoScan, borderoPosition);
                }

            } else {
                currentState.leaf = true;
            }
        }


        return tempStates;
    }

    /**
     * Recurses once per nesting level, appending each sub state before its own children, so the
     * list is in depth-first pre-order.
     */
    private static void addSubStates(List<KvState> tempStates, Set<Map.Entry<String, JsonElement>> subStates, Configuration configuration, KvState parentState, Barcode barcode, CargoScan cargoScan, BorderoPosition borderoPosition) {
        for (Map.Entry<String, JsonElement> sub : subStates) {
            KvState subState = KvState.create(sub.getKey(), sub.getValue(), configuration, barcode, cargoScan, borderoPosition, null, null);
            subState.parentState = parentState;
            tempStates.add(subState);

            // Non-object values are kept as states but are neither walked nor marked as leaves.
            if (sub.getValue() == null || !sub.getValue().isJsonObject())
                continue;

            JsonElement subState_SubStatesElement = sub.getValue().getAsJsonObject().get("SubStates");
            if (subState_SubStatesElement != null && subState_SubStatesElement.isJsonObject()) {
                Set<Map.Entry<String, JsonElement>> sub_subStates = subState_SubStatesElement.getAsJsonObject().entrySet();

                if (sub_subStates != null && sub_subStates.size() > 0) {
                    KvState.addSubStates(tempStates, sub_subStates, configuration, subState, barcode, cargoScan, borderoPosition);
                }
            } else {
                subState.leaf = true;
            }
        }
    }

    /**
     * configuration must not be null because both branches below read its language. Only the first
     * non-null owner in the order barcode, cargoScan, borderoPosition, packageExchange, phoneCall
     * is attached.
     */
    public static KvState create(String stateKey, JsonElement stateSettings, Configuration configuration, Barcode barcode, CargoScan cargoScan, BorderoPosition borderoPosition, PackageExchange packageExchange, PhoneCall phoneCall) {
        KvState kvState = new KvState();

        kvState.stateName = stateKey;

        boolean isTranslate = false;

        // Null or non-object settings fall back to the translated no-reason resource string.
        if (stateSettings == null || !stateSettings.isJsonObject() || TextUtils.isEmpty(stateSettings.toString())) {
            kvState.reasonText = Globals.toTranslatedJson(App.getInstance().getString(R.string.txt_noReason), configuration.language);
        } else {
            // Calls getAsJsonObject() on the settings, which expects a JSON object. Only JSON objects
            // go down this branch.
            isTranslate = GsonHelper.getBoolean(stateSettings.getAsJsonObject().get("Translate"), false);
            JsonElement langElement = stateSettings.getAsJsonObject().get("Languages");
            String langContent = "";
            // Without a Languages entry the empty string is passed for translation and the
            // Translate flag is not used.
            if (langElement == null)
                kvState.reasonText = Globals.toTranslatedJson(langContent, configuration.language);
            else {
                // Builds a small object holding only Languages and Translate and passes it to
                // Globals.toTranslatedJson as JSON text.
                JsonObject langObject = new JsonObject();
                langObject.add("Languages", langElement);
                langObject.addProperty("Translate", isTranslate);

                kvState.reasonText = Globals.toTranslatedJson(langObject.toString(), configuration.language);


            }
        }

        // Every state takes the configuration's id, whichever owner it has.
        kvState.configId = configuration.configurationId;

        //Add settings to corresponding element
        if (barcode != null) {
            kvState.barcode = barcode;
            // Settings are read only when they are a JSON object, since readSettings takes a
            // JsonObject.
            if (stateSettings != null && stateSettings.isJsonObject())
                KvState.readSettings(kvState, stateSettings.getAsJsonObject());
        } else if (cargoScan != null) {
            kvState.cargoScan = cargoScan;

            if (stateSettings != null && stateSettings.isJsonObject())
                KvState.readSettings(kvState, stateSettings.getAsJsonObject());
        } else if (borderoPosition != null)
            kvState.borderoPosition = borderoPosition;
        else if (packageExchange != null)
            kvState.packageExchange = packageExchange;
        else if (phoneCall != null)
            kvState.phoneCall = phoneCall;

        // Stamped with the creation time, not taken from the JSON.
        kvState.modificationDate = new Date();

        return kvState;
    }

    private static void readSettings(KvState kvState, JsonObject jobject) {

        //Whether sub workflow need to be completed or not
        kvState.subworkflowMustBeDone = GsonHelper.getBoolean(jobject.get("SubworkflowMustBeDone"), false);

        // Missing ElementId leaves null.
        kvState.elementId = GsonHelper.getString(jobject.get("ElementId"), (String) null);

        //Get workflows
        kvState.subworkflowEnter = GsonHelper.getInt(jobject.get("SubworkflowEnter"), 0);
        // Missing workflow numbers default to 0.
        kvState.subworkflowExit = GsonHelper.getInt(jobject.get("SubworkflowExit"), 0);

        kvState.disableOnManualChange = GsonHelper.getBoolean(jobject.get("DisableOnManualChange"), false);
    }

    //Used to get the element a given state belongs to
    /** The state's key, e.g. "noValue". */
    public String getValue() {
        return stateName;
    }

    public boolean isLeaf() {
        return leaf;
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        if (article != null) {
            article.load(wrapper);
            return article.findElement(wrapper);
        } else if (borderoPosition != null) {
            borderoPosition.load(wrapper);
            return borderoPosition.findElement(wrapper);
        } else if (packageExchange != null) {
            packageExchange.load(wrapper);
            return packageExchange.findElement(wrapper);
        } else if (barcode != null) {
            barcode.load(wrapper);
            return barcode.findElement(wrapper);
        } else if (cargoScan != null) {
            cargoScan.load(wrapper);
            return cargoScan.findElement(wrapper);
        }

        return null;
    }

    //Loads the barcode state action linked to this state
    public BarcodeStateAction loadBarcodeStateAction(DatabaseWrapper wrapper) {
        // Inner-joins the link table on the action id and keeps rows linked to this state's id;
        // querySingle gives one action or null, and the result is not cached.
        return SQLite.select(Property.allProperty(BarcodeStateAction.class)).from(BarcodeStateAction.class).join(StateAction_KvState.class, Join.JoinType.INNER).on(BarcodeStateAction_Table.idColumn.withTable().eq(StateAction_KvState_Table.barcodeStateActionIdColumn.withTable())).where(StateAction_KvState_Table.kvStateIdColumn.eq(id)).querySingle(wrapper);
    }

    //Returns all related state actions as one dimensional object
    private List<StateAction_KvState> loadStateActions(DatabaseWrapper wrapper) {
        if (cachedStateActions == null || cachedStateActions.isEmpty()) {
            // Queries link rows by this state's id; the list is stored in cachedStateActions only
            // here.
            cachedStateActions = SQLite.select().from(StateAction_KvState.class).where(StateAction_KvState_Table.kvStateIdColumn.eq(id)).queryList(wrapper);
        }

        return cachedStateActions;
    }

    public List<BarcodeStateAction> getActions(DatabaseWrapper wrapper) {
        // Each link's barcodeStateAction is loaded from the database before it is added, so the
        // returned actions have their columns filled.
        if (cachedActions == null || cachedActions.isEmpty()) {
            cachedActions = new ArrayList<>();

            List<StateAction_KvState> mStateActions = loadStateActions(wrapper);
            for (StateAction_KvState mState : mStateActions) {
                mState.barcodeStateAction.load(wrapper);
                cachedActions.add(mState.barcodeStateAction);
            }
        }

        return cachedActions;
    }

    public List<KvState> getStates(DatabaseWrapper wrapper) {
        // Child states are those whose parentState column holds this state's id.
        if (cachedStates == null)
            cachedStates = SQLite.select().from(KvState.class).where(KvState_Table.parentStateIdColumn.eq(id)).queryList(wrapper);

        return cachedStates;
    }

    public long countStates(DatabaseWrapper wrapper) {
        // A non-empty cached list is counted directly; otherwise a COUNT query runs, so an empty
        // cache always hits the database.
        if (cachedStates == null || cachedStates.isEmpty())
            return SQLite.selectCountOf().from(KvState.class).where(KvState_Table.parentStateIdColumn.eq(id)).count(wrapper);

        return cachedStates.size();
    }

    public boolean hasText(){
        // The transaction lambda cannot assign a local variable, so the AtomicReference carries
        // the loaded action out of it.
        AtomicReference<BarcodeStateAction> mAction = new AtomicReference<BarcodeStateAction>();
        App.getDatabase().executeTransaction(wrapper -> {
            BarcodeStateAction action = loadBarcodeStateAction(wrapper);
            mAction.set(action);
        });

        // True only when a linked action exists and its stateValue is neither null nor empty.
        return mAction.get() != null && !TextUtils.isEmpty(mAction.get().stateValue);
    }

    //Checks whether a state having this state as parent is stored
    public boolean existsInDatabase() {
        // A one-element array lets the transaction lambda write the result.
        boolean[] existsInDatabase = { false };

        App.getDatabase().executeTransaction(wrapper -> {
            existsInDatabase[0] = SQLite.select().from(KvState.class).where(KvState_Table.parentStateIdColumn.eq(id)).querySingle(wrapper) != null;
        });

        return existsInDatabase[0];
    }

    @Override
    public boolean delete(DatabaseWrapper wrapper) {
        // Link rows are removed first, using loadStateActions and its cached list when present,
        // and then the state's own row is deleted through super.delete.
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(StateAction_KvState.class))
                .addAll(loadStateActions(wrapper)).build().execute(wrapper);

        return super.delete(wrapper);
    }
}
