/*
 * Stores a Weekdays value in an Integer column through getValue and rebuilds it through fromValue,
 * passing null through unchanged in both directions.
 */
package de.zenvimex.logistics.habbl.work.database.typeconverter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import de.zenvimex.logistics.habbl.work.enums.Weekdays;

public class WeekdaysTypeConverter extends TypeConverter<Integer, Weekdays> {

    @Override
    public Integer getDBValue(Weekdays model) {
        if (model == null) return null;
        return model.getValue();
    }

    @Override
    public Weekdays getModelValue(Integer data) {
        if (data == null) return null;
        // Negative stored numbers read back as null and never reach fromValue.
        if (data < 0) return null;
        return Weekdays.fromValue(data);
    }
}
