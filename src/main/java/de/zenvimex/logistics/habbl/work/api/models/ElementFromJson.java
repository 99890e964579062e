/*
 * Recursive Gson target for one element: its fields, action elements and sub-elements are lists of
 * this same type, so a single decode builds the whole tree. Payload stays an undecoded JsonObject,
 * and each element can carry its own rules besides the root's.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElementFromJson
{
    @SerializedName("AllowSubElements")
    public boolean allowSubElements;
    @SerializedName("ElementType")
    public int elementType;
    @SerializedName("Fields")
    public List<ElementFromJson> fields;
    @SerializedName("Id")
    public String id;
    @SerializedName("Payload")
    public JsonObject payload;
    @SerializedName("Rules")
    public List<RuleFromJson> rules;
    @SerializedName("ReferenceAction")
    public String referenceAction;
    @SerializedName("ReferenceNumber")
    public String referenceNumber;
    @SerializedName("ActionElements")
    public List<ElementFromJson> actionElements;
    @SerializedName("SubElements")
    public List<ElementFromJson> subElements;
}
