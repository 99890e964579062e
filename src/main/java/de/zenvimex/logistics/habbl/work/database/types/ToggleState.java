/*
 * Stores a toggle element type with an inactive and an active variant of title, subtitle, state
 * and confirmation text, plus time value settings. updateFromPayload fills it from a server
 * payload, translates the multilingual fields to the configuration's language and clears
 * stateChanged. mergeFromJson applies incoming element JSON: it recomputes stateChanged against
 * stateActive, updates the time value, then writes the row or marks the element deferred, and can
 * switch the configuration into read mode. toJsonString writes State and TimeValue onto the
 * element's JSON, and compareTo orders toggles by sortKey.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * This entity is the database definition of a toggle state
 */
public class ToggleState extends ElementTypeBaseModel implements Serializable, Comparable<ToggleState> {
    public String title;
    public String subtitle;
    public Integer sortKey;

    public String titleActive;
    public String subtitleActive;

    public String state;
    public String stateActive;
    public String imageResourceNameActive;
    public boolean stateChanged;
    public boolean justReadOnActive;

    public boolean confirmationDuty;
    public boolean showStopWatch;
    String confirmationDutyText;
    public boolean confirmationDutyActive;
    String confirmationDutyTextActive;

    public boolean showTimeValue;
    public int timeValue;
    public String timeValueDescription;
    public String timeValueUnit;
    public int timeValueInterval;

    public Date stateDate;

    public String getConfirmationText() {
        // With both duties set, stateChanged selects the text, e.g. true gives
        // confirmationDutyTextActive; with one duty set, that duty's text is returned; with
        // neither, null.
        if (this.confirmationDuty && this.confirmationDutyActive) {
            if (this.stateChanged) {
                return confirmationDutyTextActive;
            } else {
                return confirmationDutyText;
            }

        } else {
            if (this.confirmationDuty) {
                return confirmationDutyText;
            } else if (this.confirmationDutyActive) {
                return confirmationDutyTextActive;
            }
        }

        return null;
    }

    public int getTimeValue() {
        return this.timeValue;
    }

    public String toJsonString(Element element, DatabaseWrapper databaseWrapper, boolean isPayload) {

        JsonObject jsonToggleState = Element.toJson(element);

        // For a non-payload call the fields are reloaded from the database first, so the JSON
        // shows the stored row rather than in-memory values.
        if (!isPayload) {
            load(databaseWrapper);
        }

        // stateChanged is true when the last merged State differed from stateActive; in that case
        // this.state is sent, otherwise stateActive.
        if (this.stateChanged) {
            jsonToggleState.addProperty("State", this.state);
        } else {
            jsonToggleState.addProperty("State", this.stateActive);
        }
        jsonToggleState.addProperty("TimeValue", this.timeValue);

        element.setJson(jsonToggleState);
        return jsonToggleState.toString();

    }

    @Override
    public Element findElement(DatabaseWrapper databaseWrapper) {
        // Finds the element whose toggleStateId points at this row; querySingle returns one match
        // or null.
        return SQLite.select()
                .from(Element.class)
                .where(Element_Table.toggleStateIdProperty.eq(this.id))
                .querySingle(databaseWrapper);
    }

    @Override
    public int compareTo(ToggleState toggleState) {
        return this.sortKey.compareTo(toggleState.sortKey);
    }

    public ToggleState updateFromPayload(Configuration configuration, ElementFromJson elementFromJson) {
        state = GsonHelper.getString(elementFromJson.payload.get("State"), "");
        // Multilingual payload objects are reduced to the configuration's language before being
        // stored.
        titleActive = Globals.toTranslatedJson(GsonHelper.getJson(elementFromJson.payload.get("TitleActive")).toString(),configuration.language);
        subtitleActive = Globals.toTranslatedJson(GsonHelper.getJson(elementFromJson.payload.get("SubtitleActive")).toString(),configuration.language);
        stateActive = GsonHelper.getString(elementFromJson.payload.get("StateActive"), "");
        imageResourceNameActive = GsonHelper.getString(elementFromJson.payload.get("ImageResourceNameActive"), null);
        confirmationDuty = GsonHelper.getBoolean(elementFromJson.payload.get("IsConfirmationDuty"), false);
        showStopWatch = GsonHelper.getBoolean(elementFromJson.payload.get("ShowStopWatch"), false);
        confirmationDutyText = Globals.toTranslatedJson(GsonHelper.getJson(elementFromJson.payload.get("IsConfirmationDutyText")).toString(),configuration.language);
        confirmationDutyActive = GsonHelper.getBoolean(elementFromJson.payload.get("IsConfirmationDutyActive"), false);
        confirmationDutyTextActive = Globals.toTranslatedJson(GsonHelper.getJson(elementFromJson.payload.get("IsConfirmationDutyTextActive")).toString(),configuration.language);
        justReadOnActive = GsonHelper.getBoolean(elementFromJson.payload.get("JustReadOnActive"), false);
        showTimeValue = GsonHelper.getBoolean(elementFromJson.payload.get("ShowTimeValue"), false);
        timeValue = GsonHelper.getInt(elementFromJson.payload.get("TimeValue"), 0);

        // A missing TimeValueDescription becomes an empty JsonObject, whose string form is then
        // translated like the other texts.
        timeValueDescription = Globals.toTranslatedJson("" + GsonHelper.getObjectOrDefault(elementFromJson.payload.get("TimeValueDescription"),
                new JsonObject()),configuration.language);

        // Defaults apply when the payload lacks these keys: unit MINUTES, interval 5.
        timeValueUnit = GsonHelper.getString(elementFromJson.payload.get("TimeValueUnit"), "MINUTES");
        timeValueInterval = GsonHelper.getInt(elementFromJson.payload.get("TimeValueInterval"), 5);
        // A fresh payload starts unchanged, is tied to the configuration and gets a new
        // modification date.
        stateChanged = false;
        this.configId = configuration.configurationId;
        modificationDate = new Date();

        return this;
    }

    public void mergeFromJson(Element element, JsonObject elementJson, boolean publish, DatabaseWrapper databaseWrapper, boolean deferred, int alarmId) {
        element.updateFromJson(elementJson, publish, deferred, databaseWrapper);

        boolean commit = false;
        // Example: with stateActive "ON", an incoming State "OFF" sets stateChanged true and "ON"
        // sets it false; without State, only alarmId 11 clears the flag.
        String newState = GsonHelper.getString(elementJson.get("State"), null);
        if (newState != null) {
            stateChanged = !newState.equals(this.stateActive);
            commit = true;
        } else if (alarmId == 11) {
            stateChanged = false; //reset changestate
            commit = true;
        }
        // -1 means TimeValue is absent, so an actual value of -1 is never applied.
        int newTimeValue = GsonHelper.getInt(elementJson.get("TimeValue"), -1);
        if (newTimeValue != -1) {
            timeValue = newTimeValue;
            commit = true;
        }
        // Runs even when nothing is committed, so every merge that leaves the state unchanged sets
        // stateDate to the epoch.
        if (!stateChanged) {
            stateDate = new Date(0); // reset toggle date if the state is unchanged
        }
        // The row is touched only when State, TimeValue or alarmId 11 produced a change and
        // publish is set; deferred only flags the element instead of writing.
        if (commit && publish) {
            if (deferred) {
                element.deferred = true;
            } else {
                update(databaseWrapper);
            }
            // A changed toggle that requires read-only on active, on the element with subId "0",
            // puts the configuration into read mode pointing at this toggle; subId must be
            // non-null here.
            if (this.stateChanged && this.justReadOnActive && element.subId.equals("0")) {
                element.getConfiguration(databaseWrapper).readModeConfigActive = true;
                element.getConfiguration(databaseWrapper).justReadToggleStateId = this.id;
                element.getConfiguration(databaseWrapper).update(databaseWrapper);
            }
        }
    }
}
