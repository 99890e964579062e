/*
 * Fills the converter map before the database object is built with this holder, so the converters
 * are already in place when that constructor runs.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The holder FlowManager.init loads by name: registers the shared type converters the table
 * adapters ask for (Date, Boolean) and the app's one database, HabblDataBase.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());
        addDatabase(new HabblDataBaseHabblDataBase_Database(this));
    }
}
