/*
 * Location record attached to an element. loadFromJson fills coordinates, address text and flags
 * from a server payload, and updateFromJson applies only changed latitude and longitude onto an
 * existing record. toJson adds the fields to the element's JSON, and findElement finds the element
 * that points at this location through its location id column. updateFromJson writes only when
 * update is true; when checkRelevantFields is also true, it marks the element deferred instead of
 * saving this row.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.Date;

public class ElementLocation extends ElementTypeBaseModel implements Serializable
{
    public float latitude;
    public float longitude;
    public String name;
    public String street;
    public String zip;
    public String city;
    public String country;
    /**
     * Defaults to true when the payload omits ResolveCoordinates.
     */
    public boolean resolveCoordinates;
    /**
     * Set only by loadFromJson and only ever to true.
     */
    public boolean hasLocation;
    public float altitude;
    public double accuracy;

    public void updateFromJson(Element element, JsonObject payload, boolean update, DatabaseWrapper wrapper, boolean checkRelevantFields)
    {
        // The element is updated first, whether or not the coordinates change.
        element.updateFromJson(payload, update, checkRelevantFields, wrapper);

        JsonElement latitudeJson = payload.get("Latitude");
        boolean updateNeeded = false;

        // A missing key keeps the stored value. For example, a stored 52.5 with payload 52.5
        // changes nothing, while 52.6 replaces it and sets updateNeeded.
        if (latitudeJson != null)
        {
            float newLatitude = GsonHelper.getFloat(latitudeJson, 0f, true);

            // Exact float comparison, so any difference in the parsed value counts as a change.
            if (latitude != newLatitude)
            {
                latitude = newLatitude;
                updateNeeded = true;
            }
        }

        JsonElement longitudeJson = payload.get("Longitude");

        if (longitudeJson != null)
        {
            float newLongitude = GsonHelper.getFloat(longitudeJson, 0f, true);

            if (longitude != newLongitude)
            {
                longitude = newLongitude;
                updateNeeded = true;
            }
        }

        // Only latitude and longitude can trigger a save; address fields are never compared here.
        if (updateNeeded && update)
        {
            if(checkRelevantFields)
            {
                // The row is not written here; the element's deferred flag is set instead.
                element.deferred = true;
            }
            else
                update(wrapper);
        }
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper)
    {
        return SQLite.select().from(Element.class)
                .where(Element_Table.elementLocationIdProperty.eq(id))
                .querySingle(wrapper);

    }

    /**
     * Unlike updateFromJson, this does not touch the element. Missing address keys become empty
     * strings and missing coordinates become 0.
     */
    public ElementLocation loadFromJson(Configuration configuration, ElementFromJson elementJson)
    {
        latitude = GsonHelper.getFloat(elementJson.payload.get("Latitude"), 0f, true);
        longitude = GsonHelper.getFloat(elementJson.payload.get("Longitude"), 0f, true);
        name = GsonHelper.getString(elementJson.payload.get("Name"), "");
        street = GsonHelper.getString(elementJson.payload.get("Street"), "");
        zip = GsonHelper.getString(elementJson.payload.get("Zip"), "");
        city = GsonHelper.getString(elementJson.payload.get("City"), "");
        country = GsonHelper.getString(elementJson.payload.get("Country"), "");
        resolveCoordinates = GsonHelper.getBoolean(elementJson.payload.get("ResolveCoordinates"), true);
        configId = configuration.configurationId;

        // Set when either coordinate is non-zero. At 0,0 the flag keeps its previous value, which
        // is false on a new instance.
        if (latitude != 0 || longitude != 0)
            hasLocation = true;

        modificationDate = new Date();
        return this;
    }

    public String toJson(Element element, DatabaseWrapper wrapper, boolean skipLocationSearch)
    {
        JsonObject obj = Element.toJson(element);

        // Unless skipped, the record is reloaded from the database first. The JSON then shows the
        // stored values, and any unsaved in-memory changes are overwritten.
        if(!skipLocationSearch)
            load(wrapper);

        obj.addProperty("Latitude", latitude);
        obj.addProperty("Longitude", longitude);
        obj.addProperty("Name", name);
        obj.addProperty("Street", street);
        obj.addProperty("Zip", zip);
        obj.addProperty("City", city);
        obj.addProperty("Country", country);

        // The object is cached on the element before its string form is returned.
        element.setJson(obj);

        return obj.toString();
    }
}
