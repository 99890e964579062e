/*
 * Gson target for the top-level app definition: its id, default language, rules and one root
 * element.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppJsonRootElementFromJson
{
    @SerializedName("AllowReadMode")
    public boolean allowReadMode ;
    @SerializedName("DefaultLanguage")
    public String defaultLanguage;
    @SerializedName("Id")
    public String id;
    @SerializedName("Rules")
    public List<RuleFromJson> rules;
    @SerializedName("Element")
    public ElementFromJson element;

    public AppJsonRootElementFromJson()
    {
        // Gson runs this no-arg constructor, so JSON lacking AllowReadMode keeps true.
        allowReadMode = true;
    }
}
