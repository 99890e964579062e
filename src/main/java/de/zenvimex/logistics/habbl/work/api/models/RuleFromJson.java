/*
 * Gson target for one rule: an id, its actions, and its conditions as a list of lists of
 * conditions.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RuleFromJson
{
    @SerializedName("Id")
    public String id;
    @SerializedName("Actions")
    public List<HActionFromJson> actions;
    @SerializedName("Conditions")
    public List<List<ConditionFromJson>> conditions;
}
