/*
 * Holds a stack-sort element's data: the values and default sort order taken from configuration
 * JSON, whether stacking is allowed, and the current sorted order as JSON text. fromJson fills the
 * configured fields. updateSortedValues applies incoming JSON to the linked Element and to
 * statePayload and decides when to write. toJsonString builds the element's JSON with the current
 * sorted values added.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.api.models.JsonUtil;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.Date;

public class StackSort extends ElementTypeBaseModel implements Serializable {

    public boolean stackingAllowed;

    public String defaultStatePayload;

    /**
     * JSON array text of the current sorted values; it is null when no order has been set or when
     * it was cleared.
     */
    public String statePayload;

    public String payload;

    public StackSort fromJson(Configuration config, ElementFromJson elementFromJson) {
        // Values and SortedValues are kept as serialized arrays; this method only fills the object
        // and does not save it.
        payload = GsonHelper.getArray(elementFromJson.payload.get("Values")).toString();
        defaultStatePayload = GsonHelper.getArray(elementFromJson.payload.get("SortedValues")).toString();
        stackingAllowed = GsonHelper.getBoolean(elementFromJson.payload.get("StackingAllowed"), false);

        this.configId = config.configurationId;
        this.modificationDate = new Date();
        return this;
    }


    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // Finds the Element that points at this record through its stackSortId; querySingle gives
        // null when none matches.
        return SQLite.select()
                .from(Element.class)
                .where(Element_Table.stackSortIdProperty.eq(this.id))
                .querySingle(wrapper);
    }

    public void updateSortedValues(Element element, JsonObject jsonObject, boolean keepQuantity,
                                   DatabaseWrapper wrapper, boolean fromLocal) {
        boolean dbNeedsUpdate = element.updateFromJson(jsonObject, keepQuantity, fromLocal, wrapper);

        if (jsonObject.get("SortedValues") != null) {
            // String concatenation serializes the JsonElement, so an array [3,1,2] is stored as
            // the text [3,1,2].
            this.statePayload = jsonObject.get("SortedValues") + "";
            dbNeedsUpdate = true;
        } else {
            // Without "SortedValues" the state is cleared, and update(wrapper) is called here whatever
            // the element update returned.
            statePayload = null;
            update(wrapper);
        }
        if (dbNeedsUpdate) {
            // Local changes only mark the element as deferred; changes from elsewhere call
            // update(wrapper) straight away.
            if (fromLocal) {
                element.deferred = true;
            } else {
                update(wrapper);
            }
        }
    }

    public String toJsonString(Element element, DatabaseWrapper wrapper, boolean returnLocalSave) {
        JsonObject jsonObject = Element.toJson(element);

        // load(wrapper) runs before statePayload is read, so the JSON is built from the field as it
        // stands after that call.
        if (!returnLocalSave) {
            load(wrapper);
        }
        if (statePayload != null) {
            // statePayload must hold JSON array text, as written by updateSortedValues, for it to
            // parse as a JsonArray.
            jsonObject.add("SortedValues", JsonUtil.getGson().fromJson(statePayload, JsonArray.class));
        }

        element.setJson(jsonObject);
        return jsonObject.toString();
    }
}
