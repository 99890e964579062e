/*
 * Holds one user-input element (its input type code, stored content, pattern, hint and quick-input
 * type) and converts it between server JSON, the database and an Element's JSON. fromJson builds
 * the model from a payload. It stores text-like types as translated JSON for the configuration
 * language and numeric types as parsed number strings, unless the content holds references.
 * formatValue and lookupValue resolve references in content against an Element, and toJsonString
 * writes type and content into that Element's JSON. updateFromJson applies an incoming change,
 * marks the target done when the type or a numeric value changes, and saves at once or defers.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jayway.jsonpath.JsonPath;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.enums.UserInputQuickType;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class UserInput extends ElementTypeBaseModel implements Serializable {

    /**
     * Type codes as the switches label them: -1 none, 0 number, 1 text, 2 decimal, 4 currency, 12
     * ppcent, and so on. Both JSON readers use 1 when the key gives no value.
     */
    public int userInputType;
    public String defaultValue;
    public String pattern;
    /**
     * Holds translated JSON for text-like types, a number string for numeric types, or the
     * translated text when it still contains references.
     */
    public String content;
    public int quickInputType;
    public String hint;
    public String imageResourceName;
    public String temporaryInputValue;

    /**
     * Shared by the decimal, currency and ppcent cases of fromJson, which pass 2, 1 and 3 as
     * stringType, the same codes that formatValue and updateFromJson use for those types. Content
     * without references is parsed with StringUtils.parseDecimal, and any comma is then replaced
     * by a dot. Content with references is returned as translated text so it can be resolved
     * later.
     */
    private String translateContent(Integer stringType, ElementFromJson elementFromJson,Configuration c){
        JsonElement JsonContent = GsonHelper.getJson(elementFromJson.payload.get("Content"));
        Translator t = new Translator();
        String contentString = t.translate(StringUtils.cleanJsonString(JsonContent.toString()), c);

        if(!ReferenceHelper.INSTANCE.hasReferences(contentString, c))
        {
            contentString = String.valueOf( StringUtils.parseDecimal (contentString, "", stringType));
            return contentString.replace(",",".");
        }else{

        return contentString;
    }
    }

    public String formatValue(Element e){

        // Stays null when e is null, and is then returned without formatting.
        String valueToFormat = null;
        if (e != null) {
            // References in content are resolved for this element and its subId within configId.
            UnresolvedReference reference = new UnresolvedReference(content, null, e, e.subId, null, false);
            valueToFormat = ReferenceHelper.INSTANCE.resolveReferenceById(reference, configId, true);
        }
        if (!TextUtils.isEmpty(valueToFormat)) {
            // Numeric types are normalised, and text-like types pass through unchanged. Any code
            // not listed, for example 13, yields an empty string.
            switch (userInputType) {
                case 0: {//UserInputType_number
                    valueToFormat = String.valueOf(StringUtils.parseInteger(valueToFormat, 0));
                    break;
                }
                case 2: {//UserInputType_decimal
                    valueToFormat = String.valueOf( StringUtils.parseDecimal (valueToFormat, "", 2));
                    break;
                }
                case 4: {//UserInputType_currency
                    valueToFormat = String.valueOf( StringUtils.parseDecimal (valueToFormat, "", 1));
                    break;
                }
                case 12: {//UserInputType_ppcent
                    valueToFormat = String.valueOf( StringUtils.parseDecimal (valueToFormat, "", 3));
                    break;
                }
                case -1://UserInputType_None
                case 1://UserInputType_Text
                case 3://UserInputType_Multiline
                case 5://UserInputType_stringOrNumber
                case 6://UserInputType_time
                case 7://UserInputType_email
                case 8://UserInputType_takePhoto
                case 9://UserInputType_TakeVideo
                case 10://UserInputType_address
                case 11: {//UserInputType_Barcode
                   break;
                }
                default: {
                    valueToFormat = "";
                }
            }
        }
        return valueToFormat;
    }

    /** The stored value with its references resolved, unformatted. */
    public String lookupValue(Element e) {
        // Unlike formatValue, e must not be null here, because e.subId is read before resolving.
        return ReferenceHelper.INSTANCE.resolveReferenceById(new UnresolvedReference(content, null, e, e.subId, null, false), configId, true);
    }

    /** The stored value is kept as translated JSON in content. */
    public String getTranslatedJson() {
        return content;
    }

    public void setTranslatedJson(String translatedJson) {
        content = translatedJson;
    }

    /** getter */
    public String getContent() {
        // Never returns null: a null content gives an empty string.
        if(this.content != null) {
            return content;
        }
        return "";
    }

    /** getter */
    public int getUserInputType(){
        return userInputType;
    }

    public String toJsonString(Element e, DatabaseWrapper databaseWrapper, boolean forSendingWithoutReferenceResolving){

        JsonObject jo = new JsonObject();
        // Starts from the Element's own JSON and adds UserInputType and Content to it.
        jo = Element.toJson(e);

        // When references are to be resolved, the model is first reloaded from the database so
        // that content is current.
        if(!forSendingWithoutReferenceResolving) {
            load(databaseWrapper);
        }

        jo.addProperty("UserInputType", this.userInputType);
        String cContent;
        try {
            // Constructing JSONObject throws for content that is not a JSON object, which sends
            // plain text to the catch. Otherwise the value of the first entry under $.Languages is
            // used. Any exception on the way, such as a missing Languages key or an empty map,
            // falls back to the raw content.
            JSONObject tryParse = new JSONObject(content);
            JsonObject obj = JsonPath.parse(content).read("$.Languages");
            Map.Entry<String, JsonElement> entry = obj.entrySet().iterator().next();
            JsonElement jsonElement = entry.getValue();
            cContent = jsonElement.getAsString();
        }catch (Exception e2){
            cContent = content;
        }
        // For sending, the text goes out with its references unresolved. Otherwise they are
        // resolved for e within configId.
        if(forSendingWithoutReferenceResolving) {
            jo.addProperty("Content", cContent);
        }else{
            UnresolvedReference reference = new UnresolvedReference(cContent, null,e, e.subId, null, false);
            cContent = ReferenceHelper.INSTANCE.resolveReferenceById(reference,configId, true);
            jo.addProperty("Content", cContent);
        }

        // The built JSON is stored on the element as well as returned as a string.
        e.setJson(jo);
        return jo.toString();
    }

    @Override
    public Element findElement(DatabaseWrapper databaseWrapper) {
        // Finds the Element whose userInputId column equals this id. querySingle gives null when
        // no element matches.
        return SQLite.select().from(Element.class)
                .where(Element_Table.userInputIdProperty.eq(this.id))
                .querySingle(databaseWrapper);
    }


    /**
     * Returns this so the call can be chained. configId and modificationDate are set on every
     * call, whatever the type.
     */
    public UserInput fromJson(Configuration c, ElementFromJson elementFromJson){

        userInputType = GsonHelper.getInt(elementFromJson.payload.get("UserInputType"), 1);
        quickInputType = GsonHelper.getInt(elementFromJson.payload.get("QuickInput"), UserInputQuickType.companion.getDefaultValue());

        configId = c.configurationId;
        JsonElement JsonContent =null;
        String contentString;
        // Type codes not listed here leave content unchanged.
        switch (userInputType) {
            case 10:
            case 1:
                 JsonContent = GsonHelper.getJson(elementFromJson.payload.get("Content"));
                 contentString = StringUtils.cleanJsonString(JsonContent.toString());
                content = Globals.toTranslatedJson(contentString, c.language);
                break;
            case -1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 3:
                JsonContent = GsonHelper.getJson(elementFromJson.payload.get("Content"));
                 contentString = StringUtils.cleanJsonString(JsonContent.toString());
                content = Globals.toTranslatedJson(contentString, c.language);
                break;
            case 2://UserInputType_decimal
                content = translateContent(2, elementFromJson, c);
                break;
            case 4://UserInputType_currency
                content = translateContent(1, elementFromJson, c);
                break;
            case 12://UserInputType_ppcent
                content = translateContent(3, elementFromJson, c);
                break;
            case 0://UserInputType_number
            case 5://UserInputType_stringOrNumber
                JsonContent = GsonHelper.getJson(elementFromJson.payload.get("Content"));
                 contentString = StringUtils.cleanJsonString(JsonContent.toString());
                Translator t = new Translator();
                String translatedContent = t.translate(contentString, c);
                if( !ReferenceHelper.INSTANCE.hasReferences(translatedContent, c)) {
                    String filteredValue = translatedContent;
                    // Translated values longer than 9 characters are dropped before conversion.
                    // For example, "1234567890" (10 characters) becomes "", and only that empty
                    // string reaches toNumberString.
                    if (translatedContent.length() > 9) {
                        filteredValue = "";
                    }
                    content = StringUtils.toNumberString(filteredValue);
                }else{
                    content = translatedContent;
                }
                break;

        }
        
        modificationDate = new Date();

        // Pattern is copied only when it is a JSON primitive. An object, an array or a missing
        // Pattern key keeps the previous pattern.
        if (elementFromJson.payload.has("Pattern")){
            JsonElement patternJson = elementFromJson.payload.get("Pattern");
            if (patternJson.isJsonPrimitive()) {
                pattern = patternJson.getAsString();
            }
        }

        return this;
    }


    /**
     * Order of work: the Element applies its own fields first, then type and content are compared
     * and replaced, then hasChanged decides the done state, and finally the target and this model
     * are saved or deferred. Without a Content key, only the element update and the final save
     * step run.
     */
    public void updateFromJson(Element target, JsonObject json, boolean shouldSave, Configuration c, DatabaseWrapper databaseWrapper, boolean deferredSave, int actionValueType) {
        boolean hasChanged = false;

        target.updateFromJson(json, shouldSave,deferredSave, databaseWrapper);

        if(json.has("Content")){
            // A missing UserInputType reads as 1, so it can flag a change for a model of another
            // type.
            int newUserInputType = GsonHelper.getInt(json.get("UserInputType"), 1);
            String newContent = GsonHelper.getString(json.get("Content"), "");

            if(!Globals.safeEquals(newUserInputType, userInputType)){
                userInputType = newUserInputType;
                hasChanged = true;
            }

            // For barcode actions, content comes from the Content field of the JSON in
            // target.iconText, not from newContent, and is saved at once. This branch does not set
            // hasChanged.
            if(actionValueType == 11){//ActionValueTypeBarcode
                JsonElement jContent = JsonParser.parseString(target.iconText);
                content = "";
                if(jContent.isJsonObject()){
                    JsonObject jObject = jContent.getAsJsonObject();
                    if(jObject.has("Content")){
                        content = GsonHelper.getString(jObject.get("Content"), "");
                    }
                }
                save(databaseWrapper);
            }else if( TextUtils.isEmpty(newContent) ){
                content = "";
                save(databaseWrapper);
            }else if(!Globals.safeEquals(newContent, content)){
                //New Content received and different from stored value
                switch (userInputType){
                    case 10://UserInputType_address
                    case 1://UserInputType_Text
                    case 3://UserInputType_Multiline
                    case  6://UserInputType_time
                    case  7://UserInputType_email
                    case  8://UserInputType_takePhoto
                    case  9://UserInputType_TakeVideo
                    case 11://UserInputType_Barcode
                    case -1://UserInputType_None
                        // The language is loaded from the database when it is missing. With c
                        // null, content stays as it was.
                        if (c != null && c.language == null) {
                            c.load(databaseWrapper);
                        }
                        //Nur translation hinzufügen.
                        try{
                            if (c != null) {
                                content = Globals.toTranslatedJson("" + newContent, c.language);
                            }
                        }catch (NullPointerException nulx)
                        {
                            Logger.warningWithError(this.getClass(), "c.language null", nulx);
                        }
                        break;
                    case 5://UserInputType_stringOrNumber
                    case 0: {//UserInputType_number
                        newContent = String.valueOf( StringUtils.parseInteger (newContent, 0) );
                        content = newContent;
                        hasChanged = true;
                        break;
                    }
                    case 2: {//UserInputType_decimal
                        newContent = String.valueOf( StringUtils.parseDecimal (newContent, "", 2));
                        content = newContent;
                        hasChanged = true;
                        break;
                    }
                    case 4: {//UserInputType_currency
                        newContent = String.valueOf( StringUtils.parseDecimal (newContent, "", 1));
                        content = newContent;
                        hasChanged = true;
                        break;
                    }
                    case 12: {//UserInputType_ppcent
                        newContent = String.valueOf( StringUtils.parseDecimal (newContent, "", 3));
                        content = newContent;
                        hasChanged = true;
                        break;
                    }
                }
            }
        }

        // Example: for actionValueType 6 with an explicit IsDone key, done is left untouched here.
        // Without that key, or for any other action type, the target is set done. hasResult is set
        // in every case.
        if( hasChanged ){
            target.hasResult = true;
            if(actionValueType == 6){ //ActionValueTypeIsDoneSet
                if(json.get("IsDone") == null){
                    //Set done when IsDone was not explicitly set
                    target.setDone(true);
                }
            }else {
                target.setDone(true);
            }
        }

        // With deferredSave, only the deferred flag is set on the target and nothing is written
        // here. Otherwise both the target and this model are updated.
        if (shouldSave) {
            if (deferredSave) {
                target.deferred = true;
            } else {
                target.update(databaseWrapper);

                update(databaseWrapper);
            }
        }
    }
}
