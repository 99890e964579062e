/*
 * Represents a phone-call element holding a phone number and a current state name, with KvState
 * rows linked by phoneCallId and held in the lazily filled states field. That field stays null
 * until getOrLoadStates or getStatesLazily fills it or loadFromJson builds it, and clearStates,
 * clearCache and reloadStates reset it to null. State lookups compare each KvState's stateName
 * with this call's stateName. Static helpers tally state names or reason texts over a list of
 * Elements, loading phone calls whose configId is still null. updateFromJson checks an incoming
 * "State" against the known states before changing stateName and writing the row.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PhoneCall extends ElementTypeBaseModel implements Serializable {

    private List states;

    public String phoneNumber;
    public String stateName;

    /**
     * Counts how often each state name occurs; elements without a phoneCall or with a null
     * stateName add nothing. For example, phone calls in states "A", "A" and "B" give A twice and
     * B once.
     */
    public static Multiset collectStateNames(List elements, DatabaseWrapper databaseWrapper)
    {
        Multiset result = HashMultiset.create();
        for(Element element : (List<Element>)elements)
        {
            if(element.phoneCall != null)
            {
                // A null configId is taken to mean the phone call's fields were not loaded yet.
                if(element.phoneCall.configId == null)
                    element.phoneCall.load(databaseWrapper);
                String stateName = element.phoneCall.stateName;
                if(stateName != null)
                {
                    result.add(stateName);
                }
            }
        }
        return result;
    }

    public static Multiset collectStateValues(List elements, DatabaseWrapper databaseWrapper)
    {
        Multiset result = HashMultiset.create();
        for(Element element : (List<Element>)elements)
        {
            if(element.phoneCall != null)
            {
                if(element.phoneCall.configId == null)
                    element.phoneCall.load(databaseWrapper);

                if(element.phoneCall.stateName != null)
                {
                    for(KvState state : (List<KvState>)element.phoneCall.getOrLoadStates(databaseWrapper))
                    {
                        // A matching state whose reasonText is null is skipped and the search
                        // continues, whereas getStateValue() stops at the first state with a
                        // matching name.
                        if(state.stateName.equals(element.phoneCall.stateName) && state.reasonText != null)
                        {
                            result.add(state.reasonText);
                            break;
                        }
                    }

                }
            }
        }
        return result;
    }

    public List reloadStates(DatabaseWrapper databaseWrapper) {
        // Queries with caching disabled, then sets each copy's id to 0 and points it at this call.
        // The result is only returned, and states is cleared rather than replaced.
        List<KvState> result = SQLite.select().from(KvState.class)
                .where(KvState_Table.phoneCallIdProperty.eq(id))
                .disableCaching()
                .queryList(databaseWrapper);
        for (KvState state : result)
        {
            state.id = 0;
            state.phoneCall = this;
        }
        clearStates();
        return  result;
    }

    public List<KvState> getStatesLazily() {
        // Opens a transaction only while states is null; afterwards the stored list is returned
        // without database access.
        if(states == null )
        {
            App.getDatabase().executeTransaction(
            (databaseWrapper) -> {
                states = getOrLoadStates(databaseWrapper);
            });
        }
        return states;
    }

    public List getOrLoadStates(DatabaseWrapper databaseWrapper) {
        // Once states holds a list, even an empty one, later calls skip the query.
        if(states == null )
            states = SQLite.select().from(KvState.class)
                    .where(KvState_Table.phoneCallIdProperty.eq(id))
                    .queryList(databaseWrapper);
        return states;
    }

    public String resolveReference(Element element)
    {
        // The phone number is the reference text, resolved within this call's configId.
        UnresolvedReference unresolved = new UnresolvedReference(phoneNumber, null, element, getElementId(),null,false);
        return ReferenceHelper.INSTANCE.resolveReferenceById(unresolved, configId, true);
    }

    public String getStateNameOrEmpty() {
        // TextUtils.isEmpty covers both null and "", so either returns "".
        if(!TextUtils.isEmpty(stateName))
            return stateName;
        return "";
    }

    /**
     * Returns the reasonText of the first state named like stateName; it returns "" when stateName
     * is null, no state matches, or that first match has a null reasonText.
     */
    public String getStateValue(DatabaseWrapper databaseWrapper) {
        if(stateName != null)
        {
            for(KvState state : (List<KvState>)getOrLoadStates(databaseWrapper))
            {
                if(state.stateName.equals(stateName))
                {
                    if(state.reasonText != null)
                        return state.reasonText;
                    break;
                }
            }
        }
        return "";
    }

    public Collection getStates() {
        return states;
    }

    @Override
    public void clearCache() {
        clearStates();
    }

    public void clearStates() {
        this.states = null;
    }

    public void setStates(List states) {
        this.states = states;
    }

    public String toJson(Element element, DatabaseWrapper databaseWrapper, boolean excludeAdditionalInfo) {
        JsonObject json = Element.toJson(element);

        // Fields are reloaded only when additional info is wanted, and "State" is added only when
        // stateName is non-null.
        if(!excludeAdditionalInfo)
            load(databaseWrapper);

        if(stateName != null)
        {
            json.addProperty("State", stateName);
        }
        element.setJson(json);
        return json.toString();
    }

    @Override
    public boolean delete(DatabaseWrapper databaseWrapper) {
        // Each KvState row is deleted before the phone call itself.
        for(KvState state : (List<KvState>)getOrLoadStates(databaseWrapper))
        {
            state.delete(databaseWrapper);
        }
        return super.delete(databaseWrapper);
    }

    @Override
    public Element findElement(DatabaseWrapper databaseWrapper) {
        return SQLite.select().from(Element.class)
                .where(Element_Table.phoneCallIdProperty.eq(id))
                .querySingle(databaseWrapper);
    }

    public PhoneCall loadFromJson(Configuration configuration, ElementFromJson fromJson) {
        // A missing PhoneNumber becomes ""; states starts empty and is replaced only when the
        // "States" object has at least one entry.
        phoneNumber = GsonHelper.getString(fromJson.payload.get("PhoneNumber"), "");
        configId = configuration.configurationId;

        states = new ArrayList();
        modificationDate = new Date();

        JsonElement stateElement = fromJson.payload.get("States");
        if (stateElement != null) {
            Set<Map.Entry<String, JsonElement>> stateEntries = GsonHelper.getObject(stateElement).entrySet();
            if (stateEntries.size() > 0)
                states = KvState.buildStates(stateEntries, configuration, null, this);
        }
        return this;
    }

    public void updateFromJson(Element element, JsonObject json, boolean insert, DatabaseWrapper databaseWrapper, boolean historyMode, int elementId) {
        element.updateFromJson(json, insert, historyMode, databaseWrapper);
        JsonElement stateNameElement = json.get("State");
        // elementId 11 enters this block even when the JSON carries no "State" key.
        if (stateNameElement != null || elementId == 11) {
            String stateName = GsonHelper.getString(stateNameElement, null);
            if (stateName != null) {
                // Validation applies only when some states exist; with an empty list any state
                // name is accepted.
                if (getStatesLazily() != null && getOrLoadStates(databaseWrapper).size() > 0) {
                    boolean validStateFound = false;
                    for (KvState s : (List<KvState>) this.states) {
                        if (s.stateName.equals(stateName)) {
                            validStateFound = true;
                            break;
                        }
                    }
                    if (!validStateFound)
                        throw new IllegalArgumentException("target State " + stateName + " is not allowed for " + element);
                }
                // An unchanged name returns before any write; likewise, clearing an already empty
                // name below returns early.
                if (StringUtils.equals(stateName, this.stateName))
                    return;
                this.stateName = stateName;
            } else {
                if (StringUtils.isEmpty(this.stateName))
                    return;
                this.stateName = null;
            }

            // Only the insert path writes: in history mode the element is marked deferred instead
            // of updated, and with insert false the new name stays in memory.
            if (insert) {
                if(historyMode) {
                    element.deferred = true;
                } else {
                    update(databaseWrapper);
                }
            }
        }
    }
}
