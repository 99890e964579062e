/*
 * Holds one address row with postal, contact and coordinate fields, tied to a configuration
 * through configId. bindJson fills the fields from a JSON element's payload and stamps configId
 * and modificationDate. findElement goes the other way, fetching the Element row whose addressId
 * points at this address. applyJson and toJsonString hand the work to Element, so the JSON shape
 * is defined there.
 */
package de.zenvimex.logistics.habbl.work.database.types;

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

public class Address extends ElementTypeBaseModel implements Serializable {

    public String title;
    public String name;
    public String street;
    public String zip;
    public String city;
    public String country;

    public String phoneNumber;
    public String email;

    public String contactName;
    public String contactPhoneNumber;
    public String contactEmail;

    /**
     * A latitude and longitude that are both 0 count as no coordinates; bindJson relies on this
     * when it sets resolved.
     */
    public double latitude;
    public double longitude;
    public boolean resolved; //Resolved to lat, long info.
    public boolean resolveCoordinates; //Whether coordinates should be resolved.

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // Matches Element rows on addressId equal to this address's id and returns one of them.
        return SQLite.select()
                .from(Element.class)
                .where(Element_Table.addressIdProperty.eq(id))
                .querySingle(wrapper);
    }

    public Address bindJson(Configuration configuration, ElementFromJson elementFromJson) {
        // Each payload key is read with a default: "" for text, 0 for the coordinates and true for
        // ResolveCoordinates. title is not read from the payload and keeps its current value.
        this.name = GsonHelper.getString(elementFromJson.payload.get("Name"), "");
        this.street = GsonHelper.getString(elementFromJson.payload.get("Street"), "");
        this.zip = GsonHelper.getString(elementFromJson.payload.get("Zip"), "");
        this.city = GsonHelper.getString(elementFromJson.payload.get("City"), "");
        this.country = GsonHelper.getString(elementFromJson.payload.get("Country"), "");
        this.phoneNumber = GsonHelper.getString(elementFromJson.payload.get("PhoneNumber"), "");
        this.email = GsonHelper.getString(elementFromJson.payload.get("Email"), "");
        this.contactName = GsonHelper.getString(elementFromJson.payload.get("ContactName"), "");
        this.contactPhoneNumber = GsonHelper.getString(elementFromJson.payload.get("ContactPhoneNumber"), "");
        this.contactEmail = GsonHelper.getString(elementFromJson.payload.get("ContactEmail"), "");
        this.latitude = GsonHelper.getDouble(elementFromJson.payload.get("Latitude"), 0D);
        this.longitude = GsonHelper.getDouble(elementFromJson.payload.get("Longitude"), 0D);
        this.resolveCoordinates = GsonHelper.getBoolean(elementFromJson.payload.get("ResolveCoordinates"), true);

        this.configId = configuration.configurationId;
        this.modificationDate = new Date();
        // A pair such as (0, 0) leaves resolved as it was, while (52.5, 0) sets it to true,
        // because one non-zero value is enough. Nothing here resets resolved to false.
        if (latitude != 0 || longitude != 0) this.resolved = true;
        return this;
    }

    /**
     * Only the given element is updated from the payload; none of this address's fields change.
     */
    public void applyJson(Element element, JsonObject payload, boolean overrideState, DatabaseWrapper wrapper, boolean isInherited) {
        element.updateFromJson(payload, overrideState, isInherited, wrapper);
    }

    public String toJsonString(Element element) {
        // The same JsonObject is stored on the element and then returned as a string, so both
        // always match.
        JsonObject obj = Element.toJson(element);
        element.setJson(obj);
        return obj.toString();
    }
}
