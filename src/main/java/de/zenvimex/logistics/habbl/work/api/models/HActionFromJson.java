/*
 * Gson target for one rule action: an integer type, an integer delay, and an undecoded JSON
 * payload.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class HActionFromJson
{
    @SerializedName("ActionType")
    public int actionType;
    @SerializedName("ActionDelay")
    public int actionDelay;
    @SerializedName("Payload")
    public JsonObject payload;
}
