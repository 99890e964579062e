/*
 * Holds one intent element's launch settings (package, action, category, class, data, type)
 * together with JSON text for its options, result options, error result options and result, and
 * converts between that text and option lists. loadFromJson fills the fields from a server
 * payload. The parse methods turn stored JSON into IntentOption, IntentResultOption and
 * ErrorResultOption lists, and the matching ToJson methods write lists back as JSON objects keyed
 * by option key. applyResult merges an answer into the linked Element and this row, and
 * toElementJson builds the element's JSON with the stored result. The parsers treat malformed JSON
 * as an empty object and log it.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.provider.AlarmClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.intent.activity.ActivityIntentType;
import de.zenvimex.logistics.habbl.work.intent.data.ErrorResultOption;
import de.zenvimex.logistics.habbl.work.intent.data.IntentOption;
import de.zenvimex.logistics.habbl.work.intent.data.IntentResultOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Intent extends ElementTypeBaseModel implements Serializable {
    public String packageName;
    public int type;
    public String category;
    public String action;
    public String className;
    public String data;
    /**
     * options, resultOptions and errorResultOptions hold JSON object text that the methods below
     * parse on demand.
     */
    public String options;
    public String resultOptions;
    public String errorResultOptions;
    public String result;
    /**
     * Read by isInFuture and set by scheduleAlarm; null means no pending time.
     */
    public Date date;

    /**
     * Removes the images entry from the passed object itself when action contains, or packageName
     * equals, the package name of that ActivityIntentType constant. Because && binds tighter than
     * ||, either null-checked test alone is enough.
     */
    private JsonObject stripImagesForEla(JsonObject jsonOptions) {
        if (action != null && action.contains(ActivityIntentType.EDEKA_ELA.getPackageName()) ||
                packageName != null && packageName.equals(ActivityIntentType.EDEKA_ELA.getPackageName())) {
            jsonOptions.remove("images");
        }
        return jsonOptions;
    }

    /**
     * Parses the argument rather than the field; a null or empty string gives an empty list. An
     * object or array CustomMessage goes through Globals.toTranslatedJson with configId. A
     * primitive keeps its JSON form, so the string Hi is stored as "Hi" with quotes, which
     * errorResultOptionsToJson parses back to the same primitive. A missing ErrorMessage gives
     * null.
     */
    public List<ErrorResultOption> parseErrorResultOptions(String errorResultOptions) {
        List<ErrorResultOption> errorResultOptionsArray = new ArrayList<>();
        JsonElement jsonErrorResultOptions;
        if (!TextUtils.isEmpty(errorResultOptions)) {
            try {
                jsonErrorResultOptions = JsonParser.parseString(errorResultOptions);
            } catch (JsonSyntaxException e) {
                // Malformed text becomes an empty object, so the loop below adds nothing.
                jsonErrorResultOptions = JsonParser.parseString("{}");
                Logger.debug(getClass(),"JsonSyntaxException " + e.getMessage());
            }

            for (Map.Entry<String, JsonElement> errorOption : GsonHelper.getObject(jsonErrorResultOptions).entrySet()) {
                ErrorResultOption newErrorResultOption = new ErrorResultOption();
                newErrorResultOption.key = errorOption.getKey();
                JsonObject errorOptionDetails = GsonHelper.getObject(errorOption.getValue());
                if (errorOptionDetails.get("CustomMessage") != null && !errorOptionDetails.get("CustomMessage").isJsonPrimitive()) {
                    newErrorResultOption.customMessage = Globals.toTranslatedJson(errorOptionDetails.get("CustomMessage").toString(), configId);
                } else if (errorOptionDetails.get("CustomMessage") != null) {
                    newErrorResultOption.customMessage = errorOptionDetails.get("CustomMessage").toString();
                }
                newErrorResultOption.errorMessage = GsonHelper.getString(errorOptionDetails.get("ErrorMessage"), null);
                errorResultOptionsArray.add(newErrorResultOption);
            }
        }
        return errorResultOptionsArray;
    }

    /**
     * Reads the options field. A missing Type becomes 0 and a missing Value the empty string.
     * Alarm defaults are added only when packageName equals the SET_ALARM action string.
     */
    public List<IntentOption> getOptions() {
        List optionsArray = new ArrayList<>();
        JsonElement jsonOptions;
        if (!TextUtils.isEmpty(options)) {
            try {
                jsonOptions = JsonParser.parseString(options);
            } catch (JsonSyntaxException e) {
                jsonOptions = JsonParser.parseString("{}");
                Logger.debug(getClass(),"JsonSyntaxException " + e.getMessage());
            }
            for (Map.Entry<String, JsonElement> option : GsonHelper.getObject(jsonOptions).entrySet()) {
                IntentOption optionObject = new IntentOption();
                optionObject.key = option.getKey();
                JsonObject optionDetails = GsonHelper.getObject(option.getValue());
                optionObject.type = GsonHelper.getInt(optionDetails.get("Type"), 0);
                optionObject.value = GsonHelper.getString(optionDetails.get("Value"), "");
                optionsArray.add(optionObject);
            }
            if ("android.intent.action.SET_ALARM".equals(packageName)) {
                addAlarmOptions(optionsArray);
            }
        }
        return optionsArray;
    }

    /**
     * A present object Value is translated through Globals.toTranslatedJson, any other present
     * Value is read as a string, and an absent Value leaves the option's value as constructed.
     */
    public List<IntentResultOption> parseResultOptions(String jsonResultOptions) {
        List<IntentResultOption> resultOptionsArray = new ArrayList<>();
        JsonElement options;
        if (!TextUtils.isEmpty(jsonResultOptions)) {
            try {
                options = JsonParser.parseString(jsonResultOptions);
            } catch (JsonSyntaxException e) {
                options = JsonParser.parseString("{}");
                Logger.debug(getClass(),"JsonSyntaxException " + e.getMessage());
            }
            for (Map.Entry<String, JsonElement> option : stripImagesForEla(GsonHelper.getObject(options)).entrySet()) {
                IntentResultOption optionObject = new IntentResultOption();
                optionObject.key = option.getKey();
                JsonObject optionDetails = GsonHelper.getObject(option.getValue());
                optionObject.type = GsonHelper.getInt(optionDetails.get("Type"), 0);
                if (optionDetails.get("Value") != null && optionDetails.get("Value").isJsonObject()) {
                    optionObject.value = Globals.toTranslatedJson(GsonHelper.getObject(optionDetails.get("Value")).toString(), this.configId);
                } else if (optionDetails.get("Value") != null) {
                    optionObject.value = GsonHelper.getString(optionDetails.get("Value"), "");
                }

                resultOptionsArray.add(optionObject);
            }
        }
        return resultOptionsArray;
    }

    /**
     * Existing hour and minute entries get type 1 and, if empty, the current time: at 14:05 an
     * empty hour becomes "14" and minutes "5". Message gets type 0, and skip-UI is forced to type
     * 4 with "false". The Calendar is read once, so all values come from the same instant.
     */
    public void addAlarmOptions(List optionsArray) {
        //default check das die optionen beim alarm überschreiben kann
        Calendar calendar = Calendar.getInstance();
        // Clears action and category on this model itself, not only in the list.
        action = "";
        category = "";

        for (IntentOption option : (List<IntentOption>) optionsArray) {
            if (AlarmClock.EXTRA_HOUR.equals(option.key)) {
                option.type = 1;
                if (TextUtils.isEmpty(option.value)) {
                    option.value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                }
            } else if (AlarmClock.EXTRA_MINUTES.equals(option.key)) {
                option.type = 1;
                if (TextUtils.isEmpty(option.value)) {
                    option.value = String.valueOf(calendar.get(Calendar.MINUTE));
                }
            } else if (AlarmClock.EXTRA_MESSAGE.equals(option.key)) {
                option.type = 0;
                if (TextUtils.isEmpty(option.value)) {
                    option.value = "";
                }
            } else if (AlarmClock.EXTRA_SKIP_UI.equals(option.key)) {
                option.type = 4;
                option.value = "false";
            }
        }

        // Presence is tested by searching the raw options JSON text for the key string, not the
        // list; a missing key is appended with a current-time or empty value.
        if (!options.contains(AlarmClock.EXTRA_MINUTES)) {
            IntentOption optionObject = new IntentOption();
            optionObject.key = AlarmClock.EXTRA_MINUTES;
            optionObject.type = 1;
            optionObject.value = String.valueOf(calendar.get(Calendar.MINUTE));
            optionsArray.add(optionObject);
        }
        if (!options.contains(AlarmClock.EXTRA_HOUR)) {
            IntentOption optionObject = new IntentOption();
            optionObject.key = AlarmClock.EXTRA_HOUR;
            optionObject.type = 1;
            optionObject.value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            optionsArray.add(optionObject);
        }
        if (!options.contains(AlarmClock.EXTRA_MESSAGE)) {
            IntentOption optionObject = new IntentOption();
            optionObject.key = AlarmClock.EXTRA_MESSAGE;
            optionObject.type = 1;
            optionObject.value = "";
            optionsArray.add(optionObject);
        }

    }


    /**
     * Each option becomes an object with Type and Value under its key. A repeated key keeps only
     * the last option, because JsonObject.add replaces an existing member.
     */
    public String resultOptionsToJson(List<IntentResultOption> resultOptions) {
        JsonObject options = new JsonObject();
        for (IntentResultOption option : resultOptions) {
            JsonObject optionObject = new JsonObject();
            optionObject.addProperty("Type", option.type);
            optionObject.addProperty("Value", option.value);
            options.add(option.key, optionObject);
        }

        return options.toString();
    }

    /**
     * Returns false when no date is set; otherwise compares the date with the current clock.
     */
    public boolean isInFuture() {
        if (this.date == null) {
            return false;
        }

        Date now = new Date();
        return this.date.after(now);
    }

    public void scheduleAlarm(boolean setAlarm) {
        if (setAlarm) {
            long millis = System.currentTimeMillis() + (120 * 1000); // Standardwert: 120 Sekunden (2 Minuten) ab jetzt
            this.date = new Date(millis);
        } else {
            this.date = null;
        }
    }


    /**
     * Unless noResult is set, reloads this row first so result reflects the database. The stored
     * result is parsed without a catch, so it must be valid JSON. The JSON is set on the element
     * before its text is returned.
     */
    public String toElementJson(Element element,
                                DatabaseWrapper databaseWrapper,
                                boolean noResult) {
        JsonObject jsonElement = Element.toJson(element);
        if (!noResult) {
            this.load(databaseWrapper);
        }
        if (result != null) {
            jsonElement.add("Result", JsonParser.parseString(result));
        }
        element.setJson(jsonElement);
        return jsonElement.toString();
    }

    @Override
    public Element findElement(DatabaseWrapper databaseWrapper) {
        // The first Element whose intentId equals this id, or null from querySingle when none
        // matches.
        Element element = SQLite.select().from(Element.class)
                .where(Element_Table.intentId.eq(this.id))
                .querySingle(databaseWrapper);
        return element;
    }

    /**
     * A customMessage that fails to parse is logged and omitted, and an empty one is skipped,
     * while ErrorMessage is always written. A repeated key keeps only the last option.
     */
    public String errorResultOptionsToJson(List<ErrorResultOption> errorResultOptions) {
        JsonObject errorResultOptionsJson = new JsonObject();
        for (ErrorResultOption errorResultOption : errorResultOptions) {
            JsonObject errorOptionJson = new JsonObject();
            try {
                if (!TextUtils.isEmpty(errorResultOption.customMessage)) {
                    errorOptionJson.add("CustomMessage", JsonParser.parseString(errorResultOption.customMessage));
                }

            } catch (JsonSyntaxException e) {
                Logger.warningWithError(getClass(), "errorResultOptionToJson",e );
            }
            errorOptionJson.addProperty("ErrorMessage", errorResultOption.errorMessage);

            errorResultOptionsJson.add(errorResultOption.key, errorOptionJson);
        }

        return errorResultOptionsJson.toString();
    }

    /**
     * Missing string entries default to the empty string and Type to 0. configId comes from the
     * configuration and modificationDate is set to now. Returns this so the call can be chained.
     */
    public Intent loadFromJson(Configuration configuration, ElementFromJson elementFromJson) {
        packageName = GsonHelper.getString(elementFromJson.payload.get("PackageName"), "");
        type = GsonHelper.getInt(elementFromJson.payload.get("Type"), 0);
        category = GsonHelper.getString(elementFromJson.payload.get("Category"), "");
        action = GsonHelper.getString(elementFromJson.payload.get("Action"), "");
        className = GsonHelper.getString(elementFromJson.payload.get("Classname"), "");
        data = GsonHelper.getString(elementFromJson.payload.get("Data"), "");
        options = GsonHelper.getObject(elementFromJson.payload.get("Options")).toString();
        resultOptions = GsonHelper.getObject(elementFromJson.payload.get("ResultOptions")).toString();
        errorResultOptions = GsonHelper.getObject(elementFromJson.payload.get("ErrorResultOptions")).toString();
        this.configId = configuration.configurationId;
        this.modificationDate = new Date();

        return this;
    }

    public void applyResult(Element element, JsonObject elementJson, boolean isUserResult, DatabaseWrapper databaseWrapper, boolean isLocalElement, int uploadPriority) {
        // The element is updated first; ResultOptions is then stored as raw JSON text and Result
        // as object text.
        element.updateFromJson(elementJson, isUserResult, isLocalElement, databaseWrapper);

        if (elementJson.get("ResultOptions") != null) {
            resultOptions = elementJson.get("ResultOptions").toString();
        }

        // Set before the priority check, so element.hasResult is still set when the result is
        // cleared below.
        boolean hasResultData = false;
        if (elementJson.get("Result") != null) {
            result = GsonHelper.getObject(elementJson.get("Result")).toString();
            hasResultData = true;
        }

        // For upload priority 11 the result is dropped and each error option loses its
        // errorMessage, while keys and custom messages are written back.
        if (uploadPriority == 11) {
            result = null;
            List<ErrorResultOption> errorOptions = parseErrorResultOptions(errorResultOptions);

            for (ErrorResultOption errorOption : errorOptions) {
                errorOption.errorMessage = null;
            }
            errorResultOptions = errorResultOptionsToJson(errorOptions);
        }

        if (hasResultData) {
            element.hasResult = true;
        }
        // Local elements are only marked deferred and this model is not written here; other
        // elements are persisted through update.
        if (isLocalElement) {
            element.deferred = true;
        } else {
            update(databaseWrapper);
        }

    }
}
