/*
 * Models a tree of states stored in one table, where each row points to its parent by id. fromJson
 * builds an in-memory tree from a configuration payload and collects every nested state into the
 * root's subStates list, with parent links set. At run time, activeState on a root holds the
 * stateString of the chosen node. findState walks the tree depth-first to resolve it, and
 * applyStateTransition climbs from a node to the root, building a breadcrumb, storing the target
 * there and marking the linked element done or not done. Child lists are loaded lazily from the
 * database and stay cached until clearChildren resets them.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Setter;

public class State extends ElementTypeBaseModel implements Serializable, Comparable<State> {
    /**
     * Cached child rows, filled lazily by getChildren or loadChildren from rows whose parent id
     * equals this id; null means not yet loaded, and an empty list is kept as a valid cache.
     */
    @Setter
    private List children;

    private String elementId;

    /**
     * Link to the enclosing state, set by parseChildStates, getStates and collectDescendants, and
     * followed upward by applyStateTransition and getRootState.
     */
    public State parent;

    public String title;

    public String subtitle;

    public boolean isRetractable;

    public boolean isConfirmationDuty;

    public String confirmationDutyText;

    public String stateString;

    public String stateTitle;

    /**
     * On a root, the stateString of the node currently chosen; findState resolves it against the
     * tree, and null means nothing is chosen.
     */
    public String activeState;

    /**
     * Holds activeState as it was in memory before a retracting transition replaced it.
     */
    public String previousState;

    /**
     * Translated titles of the path below the root, joined with " > ", written by
     * applyStateTransition.
     */
    public String breadcrumb;

    public float latitude;
    public float longitude;
    public Integer radius;

    public Integer geoCreationTrigger;

    public Integer speedKph;
    public Integer speedComparison;
    public Integer speedPeakTimeInSeconds;

    public Integer altitudeValueInMeter;
    public Integer altitudeComparison;
    public Integer altitudePeakTimeInSeconds;

    /**
     * Flat list of every nested state parsed by fromJson, with descendants placed before their
     * parent; null until fromJson runs.
     */
    private List subStates;

    public Integer position;
    public String note;

    /**
     * Orders by position, the index among siblings that parseChildStates assigns.
     */
    @Override
    public int compareTo(State item) {
        return position.compareTo(item.position);
    }

    /**
     * Fills this state from the payload and returns it for chaining. Missing numeric fields take
     * fixed defaults: radius 200, altitude Integer.MIN_VALUE, both comparison fields -1 and the
     * rest 0.
     */
    public State fromJson(Configuration configuration, ElementFromJson payload) {
        title = Globals.toTranslatedJson(GsonHelper.getObject(payload.payload.get("Title")).toString(), configuration.language);
        subtitle = Globals.toTranslatedJson(GsonHelper.getObject(payload.payload.get("Subtitle")).toString(), configuration.language);
        isRetractable = GsonHelper.getBoolean(payload.payload.get("IsRetractable"), false);
        isConfirmationDuty = GsonHelper.getBoolean(payload.payload.get("IsConfirmationDuty"), false);
        confirmationDutyText = Globals.toTranslatedJson(GsonHelper.getObject(payload.payload.get("IsConfirmationDutyText")).toString(), configuration.language);
        stateTitle = Globals.toTranslatedJson(GsonHelper.getObject(payload.payload.get("StateTitle")).toString(), configuration.language);
        latitude = GsonHelper.getFloat(payload.payload.get("Latitude"), 0, true);
        longitude = GsonHelper.getFloat(payload.payload.get("Longitude"), 0, true);
        radius = GsonHelper.getInt(payload.payload.get("Radius"), 200);

        geoCreationTrigger = GsonHelper.getInt(payload.payload.get("GeoCreationTrigger"), 0);

        speedKph = GsonHelper.getInt(payload.payload.get("SpeedKph"), 0);
        speedComparison = GsonHelper.getInt(payload.payload.get("SpeedComparison"), -1);
        speedPeakTimeInSeconds = GsonHelper.getInt(payload.payload.get("SpeedPeakTimeInSeconds"), 0);

        altitudeValueInMeter = GsonHelper.getInt(payload.payload.get("AltitudeValueInMeter"), Integer.MIN_VALUE);
        altitudeComparison = GsonHelper.getInt(payload.payload.get("AltitudeComparison"), -1);
        altitudePeakTimeInSeconds = GsonHelper.getInt(payload.payload.get("AltitudePeakTimeInSeconds"), 0);

        modificationDate = new Date();
        configId = configuration.configurationId;

        // Reset on each call, so a second fromJson does not keep states from an earlier payload.
        subStates = new ArrayList<>();

        // A non-empty States array makes this the root of nested states and leaves stateString
        // null. Otherwise the flat State field is used, with "not specified" when it is absent.
        JsonElement blocksField = payload.payload.get("States");
        if (blocksField != null) {
            //is array?
            JsonArray array = GsonHelper.getArray(blocksField);
            if (array != null && array.size() > 0) {
                parseChildStates(array, configuration, this);
            } else {
                stateString = GsonHelper.getString(payload.payload.get("State"), "not specified");
            }
        } else {
            stateString = GsonHelper.getString(payload.payload.get("State"), "not specified");
        }

        return this;
    }

    /**
     * Recursively turns each block into a State linked to parent and numbers siblings from 0.
     * Every state at every depth lands in this object's subStates, each after its own descendants.
     * For example, [X{States:[Y]}, Z] gives the list Y(0), X(0), Z(1). An empty nested array adds
     * nothing.
     */
    private void parseChildStates(JsonArray blocks, Configuration configuration, State parent) {
        if (blocks != null && blocks.size() > 0) {
            int position = 0;
            for (JsonElement item : blocks) {
                JsonObject block = item.getAsJsonObject();
                State state = new State();
                state.parent = parent;
                state.title = Globals.toTranslatedJson(GsonHelper.getObject(block.get("Title")).toString(), configuration.language);
                state.subtitle = Globals.toTranslatedJson(GsonHelper.getObject(block.get("Subtitle")).toString(), configuration.language);
                state.stateString = GsonHelper.getString(block.get("StateString"), "");
                state.position = position++;
                state.configId = configuration.configurationId;
                JsonElement blocksField = block.get("States");
                if (blocksField != null) {
                    //is array?
                    JsonArray array = GsonHelper.getArray(blocksField);
                    if (array != null) {
                        parseChildStates(array, configuration, state);
                    }
                }
                subStates.add(state);
            }
        }
    }

    public Collection<State> getSubStates() {
        return subStates;
    }

    /**
     * Applies a server update to the element, then to this state tree according to documentType:
     * type 8 resolves the target node and runs a transition, and type 15 records the state when
     * IsDone is true. With noUpdates the initial reload and every save are skipped, and the
     * element is marked deferred instead. Nothing after the element update runs when the payload
     * has no State key.
     */
    public void applyStateUpdate(Element element, JsonObject jsonContent,
                                 boolean applyNestedState, int documentType, DatabaseWrapper wrapper, boolean noUpdates) {
        if(!noUpdates)
            load(wrapper);
        element.updateFromJson(jsonContent, applyNestedState, noUpdates, wrapper);
        if (jsonContent.get("State") == null) return;

        String targetState = GsonHelper.getString(jsonContent.get("State"), null);

        switch (documentType) {
            case 8: {
                // When targetState matches no node, the transition starts at this state itself. A
                // missing IsDone counts as done here, so shouldRetractRole is false and the
                // element ends up marked done.
                if (applyNestedState && targetState != null) {
                    State baseState = this;
                    baseState = findState(this, targetState, wrapper);
                    if (baseState == null) {
                        baseState = this;
                    }

                    baseState.applyStateTransition(
                            baseState,
                            targetState,
                            "",
                            new Translator(),
                            element,
                            false,
                            wrapper, noUpdates, !GsonHelper.getBoolean(jsonContent.get("IsDone"), true));
                } else if (applyNestedState) {
                    // A State key holding null, with nested application on, clears the choice and
                    // saves it.
                    this.activeState = null;
                    this.save(wrapper);
                }
            }
            break;
            case 15: {
                // Here a missing IsDone counts as not done, unlike type 8.
                if (GsonHelper.getBoolean(jsonContent.get("IsDone"), false)) {
                    activeState = targetState;

                    element.setDone(true);
                    element.hasResult = true;

                    if (applyNestedState) {
                        if(noUpdates) {
                            element.deferred = true;
                        }
                        else {
                            save(wrapper);
                            element.save(wrapper);
                        }
                    }

                    if(noUpdates) {
                        element.deferred = true;
                    }
                    else {
                        this.save(wrapper);
                    }
                } else {
                    if (applyNestedState) {
                        activeState = null;
                        this.save(wrapper);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Depth-first search for the node whose stateString equals targetState, returning the first
     * hit or null. A node is reloaded when its activeState is null, and its children come from
     * getChildren, which may query the database. Example: for root A with child B and grandchild C
     * and target "C", A and B miss, and C is returned up the chain.
     */
    private State findState(State baseState, String targetState, DatabaseWrapper wrapper) {
        if (baseState.activeState == null) {
            baseState.load(wrapper);
        }
        if (baseState.stateString != null && baseState.stateString.equals(targetState)) {
            return baseState;
        }
        State subResult = null;
        for (State subState : (List<State>) baseState.getChildren()) {
            // Once one subtree has matched, the remaining siblings are not searched.
            if(subResult != null) {
                break;
            }
            subResult = findState(subState, targetState, wrapper);
        }
        return subResult;
    }

    /**
     * Gathers every stored descendant of state into accuList, one level's rows added after all of
     * their own descendants. For root R with children P and Q, where P has child S, accuList
     * becomes [S, P, Q]. The query bypasses the model cache, and each visited node, the starting
     * one included, gets id 0 and its in-memory parent link.
     */
    public void collectDescendants(State state, List<State> accuList, DatabaseWrapper wrapper) {
        List<State> list = SQLite.select()
                .from(State.class)
                .where(State_Table.parentIdProperty.eq(state.id))
                .disableCaching()
                .queryList(wrapper);

        // The id is zeroed only after the query above has used it. Each child is zeroed inside its
        // own recursive call, after its own query has run.
        state.id = 0;
        state.clearChildren();

        for (State item : list) {
            item.parent = state;
            collectDescendants(item, accuList, wrapper);
        }
        this.clearChildren();
        accuList.addAll(list);
    }

    /**
     * Returns the cached elementId, or else looks up the element whose state id equals this id and
     * caches that element's elementId. The result stays null or empty when no element links to
     * this state. The one-slot array carries the result out of the transaction lambda.
     */
    public String loadElementId() {
        if (elementId == null || elementId.isEmpty()) {
            final Element[] element = new Element[1];
            App.getDatabase().executeTransaction(wrapper -> {
                element[0] = SQLite.select()
                        .from(Element.class)
                        .where(Element_Table.stateIdProperty.eq(this.id))
                        .querySingle(wrapper);
            });
            if (element[0] != null) {
                elementId = element[0].elementId;
            }
        }
        return elementId;
    }

    /**
     * Returns "" if activeState matches no node, because findState then returns null.
     */
    public String getStateString(DatabaseWrapper wrapper) {
        if (this.activeState != null) {
            State state = this;
            state = findState(state, state.activeState, wrapper);
            if (state != null && state.stateString != null) {
                return state.stateString;
            }
        }
        return "";
    }

    /**
     * Works like getStateString but returns the resolved node's title, or "" when nothing
     * resolves.
     */
    public String getResolvedTitle(DatabaseWrapper wrapper) {
        if (this.activeState != null) {
            State state = this;
            state = findState(state, state.activeState, wrapper);
            if (state != null && state.title != null) {
                return state.title;
            }
        }
        return "";
    }

    /**
     * Counts the stateString of each element's active node; duplicates raise the count, so active
     * nodes done, done and open give {done x2, open x1}. Elements with no state, no active state
     * or an active state that resolves to nothing add nothing. A null configId is taken as not
     * loaded and triggers a reload.
     */
    public static Multiset collectResolvedStateStrings(List<Element> elements, DatabaseWrapper wrapper) {
        Multiset list = HashMultiset.create();
        for (Element item : elements) {
            if (item.state == null) continue;
            if (item.state.configId == null) {
                item.state.load(wrapper);
            }
            if (item.state.activeState != null) {
                State state = item.state;
                state = item.state.findState(state, state.activeState, wrapper);
                if (state != null && state.stateString != null) {
                    list.add(state.stateString);
                }
            }
        }
        return list;
    }

    /**
     * Same as collectResolvedStateStrings, but counts the titles of the active nodes.
     */
    public static Multiset collectResolvedStateTitles(List<Element> elements, DatabaseWrapper wrapper) {
        Multiset list = HashMultiset.create();
        for (Element item : elements) {
            if (item.state == null) continue;
            if (item.state.configId == null) {
                item.state.load(wrapper);
            }
            if (item.state.activeState != null) {
                State state = item.state;
                state = item.state.findState(state, state.activeState, wrapper);
                if (state != null && state.title != null) {
                    list.add(state.title);
                }
            }
        }
        return list;
    }

    /**
     * Counts each element's own stateString rather than its resolved active node.
     */
    public static Multiset collectElementStateStrings(List<Element> elements, DatabaseWrapper wrapper) {
        Multiset list = HashMultiset.create();
        for (Element item : elements) {
            if (item.state == null) continue;
            if (item.state.configId == null) {
                item.state.load(wrapper);
            }
            if (item.state.stateString != null) {
                list.add(item.state.stateString);
            }
        }
        return list;
    }

    /**
     * Counts each element's own stateTitle, without resolving activeState.
     */
    public static Multiset collectElementStateTitles(List<Element> elements, DatabaseWrapper wrapper) {
        Multiset list = HashMultiset.create();
        for (Element item : elements) {
            if (item.state == null) continue;
            if (item.state.configId == null) {
                item.state.load(wrapper);
            }
            if (item.state.stateTitle != null) {
                list.add(item.state.stateTitle);
            }
        }
        return list;
    }

    public String getStateStringOrEmpty() {
        if (!TextUtils.isEmpty(stateString))
            return stateString;
        return "";
    }

    public String getStateTitleOrEmpty() {
        if (!TextUtils.isEmpty(stateTitle))
            return stateTitle;
        return "";
    }

    /**
     * Reloads model in its own transaction, then follows parent upward and returns the first state
     * without one. Each ancestor is reloaded the same way, so the chain relies on load filling
     * parent.
     */
    public State getRootState(State model) {
        App.getDatabase().executeTransaction(model::load);
        if (model.parent != null) {
            return getRootState(model.parent);
        }
        return model;
    }

    /**
     * Loads once in a new transaction and afterwards returns the cached list, including an empty
     * one.
     */
    public List getChildren() {
        if (children == null) {
            App.getDatabase().executeTransaction(wrapper -> children = loadChildren(wrapper));
        }
        return children;
    }

    /**
     * The state's child states, each pointing up to this state. An empty cached list is loaded
     * again, as in countChildren: the insert caches the children before the sub-states are stored.
     */
    public List<State> getStates() {
        if (children != null && children.isEmpty()) {
            clearChildren();
        }
        List<State> states = (List<State>) getChildren();
        for (State state : states) {
            state.parent = this;
        }
        return states;
    }

    /**
     * Uses the caller's wrapper and keeps an existing cache; only a null cache triggers the query.
     */
    public List loadChildren(DatabaseWrapper wrapper) {
        if (children == null) {
            children = SQLite.select()
                    .from(State.class)
                    .where(State_Table.parentIdProperty.eq(id))
                    .queryList(wrapper);

        }
        return children;
    }

    /**
     * Counts stored child rows in a new transaction when the cache is null or empty; otherwise
     * returns the cached size without touching the database.
     */
    public long countChildren() {
        if (children == null || children.isEmpty()) {
            AtomicReference<Long> countResult = new AtomicReference<>();
            App.getDatabase().executeTransaction(wrapper -> {
                countResult.set(
                        SQLite.selectCountOf()
                                .from(State.class)
                                .where(State_Table.parentIdProperty.eq(id))
                                .count(wrapper)
                );
            });
            return countResult.get();
        }
        return children.size();
    }

    @Override
    public void clearCache() {
        clearChildren();
    }

    public void clearChildren() {
        this.children = null;
    }

    /**
     * Serialises the element and adds the State value. Element type 8 always gets activeState;
     * other types get activeState once the element is done and stateString before that.
     * CreationType is the element's revision, or 0 when it has none.
     */
    public String buildStateJson(Element element, DatabaseWrapper wrapper, boolean noUpdates) {
        JsonObject jsonContent = Element.toJson(element);
        if(!noUpdates)
            load(wrapper);
        if (element.elementType == 8) {
            jsonContent.addProperty("State", activeState);
        } else {
            if (element.done) {
                jsonContent.addProperty("State", activeState);
            } else {
                jsonContent.addProperty("State", stateString);
            }
        }
        element.setJson(jsonContent);
        if (element.revision != null) {
            jsonContent.addProperty("CreationType", element.revision);
        }
        else {
            jsonContent.addProperty("CreationType", 0);
        }
        return jsonContent.toString();
    }

    /**
     * Climbs from state to the root, building the breadcrumb from translated titles, and sets the
     * target only on the root. For C under B under root A, the call on C recurses on B with crumb
     * "C", B recurses on A with "B > C", and A stores activeState = targetState and breadcrumb "B
     * > C". A non-root call returns its parent, and the root call returns itself.
     */
    public State applyStateTransition(
            State state,
            String targetState,
            String crumb,
            Translator t,
            Element element,
            boolean hasError,
            DatabaseWrapper wrapper,
            boolean noUpdates,
            boolean shouldRetractRole) {

        if (state.parent != null) {
            // A parent with no active state in memory is reloaded before its own step, so the
            // fields it reads are current.
            if (state.parent.activeState == null) {
                state.parent.load(wrapper);
            }
            applyStateTransition(
                    state.parent,
                    targetState,
                    crumb.length() > 0 ? t.translate(state.title, element.getConfiguration(wrapper)) + " > " + crumb : t.translate(state.title, element.getConfiguration(wrapper)),
                    t,
                    element,
                    hasError,
                    wrapper,
                    noUpdates,
                    shouldRetractRole);
            return state.parent;
        } else {
            // Captured before the reload, so it is null whenever the in-memory root had no active
            // state.
            String oldTargetState = state.activeState;
            if (state.activeState == null) {
                state.load(wrapper);
            }
            state.activeState = targetState;
            state.breadcrumb = crumb;

            Element targetElement;

            // In deferred mode the element keeps a reference to the changed root, and nothing is
            // written.
            if (noUpdates) {
                element.deferred = true;
                element.state = state;
                targetElement = element;
            } else {
                state.save(wrapper);
                // If the outermost root has an element, its row is fetched again, restricted to
                // the current context key. A miss there leaves targetElement null, so the done
                // flag below is skipped. Without a root element, the passed element is used.
                State rootRoot = state.getRootState(state);

                Element rootRootElement = rootRoot.findElement(wrapper);
                if (rootRootElement != null)
                    targetElement =
                            SQLite.select()
                                    .from(Element.class)
                                    .where(Element_Table.idProperty.eq(rootRootElement.elementId))
                                    .and(Element_Table.contextKeyProperty.eq(ContextHelper.INSTANCE.getCurrentElementId()))
                                    .querySingle(wrapper);
                else
                    targetElement = element;
            }

            if (targetElement != null) {
                // A retraction remembers the old active state and marks the element not done;
                // otherwise the element is marked done.
                if (shouldRetractRole) {
                    state.previousState = oldTargetState;
                    state.save(wrapper);
                    targetElement.setDone(false);
                } else {
                    targetElement.setDone(true);
                }
                // Reset on the passed element, which may differ from targetElement.
                element.revision = 0;

                if (!noUpdates) {
                    targetElement.save(wrapper);
                    ElementClickHelper.refreshElement(targetElement, false, hasError);
                }
            }

            // Runs in both modes, after any save above.
            ElementClickHelper.applyElementChange(element, noUpdates);

            return state;
        }
    }

    /**
     * Returns the element whose state id is this id, or null.
     */
    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        return SQLite.select()
                        .from(Element.class)
                        .where(Element_Table.stateIdProperty.eq(this.id))
                        .querySingle(wrapper);
    }

    /**
     * Deletes stored children first, recursively, so a subtree is removed bottom-up before this
     * row.
     */
    @Override
    public boolean delete(DatabaseWrapper wrapper) {
        for (State state :
                (List<State>) loadChildren(wrapper)) {
            state.delete(wrapper);
        }

        return super.delete(wrapper);
    }
}
