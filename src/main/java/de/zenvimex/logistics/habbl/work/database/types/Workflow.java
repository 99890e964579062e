/*
 * Workflow is an element type stored per configuration, linked to an Element row whose workflow id
 * equals this model's id. initFromJson sets the state from a JSON payload and stamps the
 * configuration and the time. updateFromElement applies a payload to the linked element, derives
 * workflowState from the element's done flag and persists the workflow. toJsonString serializes
 * the element with its children's key, icon name, title, subtitle and state. It adds the workflow
 * state and the key of the last done child, then stores the result on the element and returns it.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mikepenz.iconics.typeface.IIcon;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Database element type for representing a workflow
 */
public class Workflow extends ElementTypeBaseModel {

    /**
     * Becomes 2 when the linked element is done and 0 otherwise; initFromJson takes it from the
     * payload's "State" value.
     */
    public int workflowState;

    /**
     * Boxed, so it may be null and is then stored as NULL.
     */
    public Integer number;

    public boolean isSmall;

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // Returns the single element whose workflow id equals this id, or null when no such row
        // exists.
        return SQLite.select()
                .from(Element.class)
                .where(Element_Table.workflowIdProperty.eq(id))
                .querySingle(wrapper);
    }

    public Workflow initFromJson(Configuration configuration, ElementFromJson elementFromJson) {
        // 0 is passed to GsonHelper as the default for the payload's "State" value.
        workflowState = GsonHelper.getInt(elementFromJson.payload.get("State"), 0);
        isSmall = false;

        configId = configuration.configurationId;
        // The fields are only set here; nothing is saved, so the caller must persist the model.
        modificationDate = new Date();

        return this;
    }

    public void updateFromElement(Element element, JsonObject payload, boolean isDemoModus, DatabaseWrapper wrapper, boolean updateChildren) {
        // The payload is applied first so the done flag read next reflects it; for example, done
        // true gives state 2, which update then writes.
        element.updateFromJson(payload, isDemoModus, updateChildren, wrapper);
        if (element.done) {
            workflowState = 2;
        } else {
            workflowState = 0;
        }
        update(wrapper);
    }

    public String toJsonString(Element element, DatabaseWrapper wrapper, boolean forceUpdate) {
        JsonObject json = Element.toJson(element);
        List<Element> children;

        // With forceUpdate, the in-memory children are used and nothing is reloaded; otherwise
        // this model and each child state are reloaded, and findElement must return an element.
        if (forceUpdate) {
            children = element.children;
        } else {
            load(wrapper);
            children = findElement(wrapper).getChildren(wrapper);
        }

        JsonArray items = new JsonArray();
        String lastDoneItemKey = "";
        if (children != null) {
            for (Element child : children) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Key", child.elementId);
                // Every icon is scanned, and if several match the child's imageResourceName, the
                // last one seen sets the name.
                for (Map.Entry<String, IIcon> icon : ((Map<String, IIcon>) Globals.iconsByName).entrySet()) {
                    if (icon.getValue().toString().equals(child.imageResourceName)) {
                        jsonObject.addProperty("ImageResourceName", icon.getKey());
                    }
                }
                jsonObject.addProperty("Title", child.resolveTitle());
                jsonObject.addProperty("Subtitle", child.resolveSubtitle());

                if (child.state != null) {
                    if (!forceUpdate) {
                        child.state.load(wrapper);
                    }
                    String stateString = child.state.stateString;
                    if (stateString != null) {
                        jsonObject.addProperty("State", stateString);
                    }
                }

                items.add(jsonObject);
                // This is overwritten for each done child, so it ends as the key of the last done
                // child in list order, or "" if none is done.
                if (child.done)
                    lastDoneItemKey = child.elementId;
            }
        }
        json.add("Items", items);
        json.addProperty("State", workflowState);
        json.addProperty("LastDoneItemKey", lastDoneItemKey);

        // The JSON is stored on the element as well as returned as a string.
        element.setJson(json);
        return json.toString();
    }

}
