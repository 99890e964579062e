/*
 * Gson target for one rule condition: an integer operator, a target element id, and an undecoded
 * JSON payload selector.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ConditionFromJson
{
    @SerializedName("Operator")
    public int operator;
    @SerializedName("TargetElementId")
    public String targetElementId;
    @SerializedName("PayloadSelector")
    public JsonObject payloadSelector;
}
