/*
 * A text element type that records which configuration it belongs to, finds its owning Element by
 * text id, and turns elements into JSON and back by delegating to Element.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;

import java.io.Serializable;
import java.util.Date;

public class Text extends ElementTypeBaseModel implements Serializable {
    public String text;

    public Text applyConfiguration(Configuration config) {
        // Copies the configuration id, stamps the current time and returns this so calls can be
        // chained.
        configId = config.configurationId;
        modificationDate = new Date();
        return this;
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // Returns the Element whose textId equals this id, or null when none matches.
        return SQLite.select().from(Element.class).where(Element_Table.textIdProperty.eq(this.id)).querySingle(wrapper);
    }

    public static String toJsonString(Element element) {
        JsonObject json = Element.toJson(element);
        // setJson runs after toJson so element-specific fields add to the base JSON.
        element.setJson(json);
        return json.toString();
    }

    public static void applyJson(Element to, JsonObject json, boolean withId, DatabaseWrapper wrapper, boolean saveInDb) {
        // withId, saveInDb and wrapper pass straight through to Element.updateFromJson.
        to.updateFromJson(json, withId, saveInDb, wrapper);
    }
}
