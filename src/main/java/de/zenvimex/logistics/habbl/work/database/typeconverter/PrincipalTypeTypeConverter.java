/*
 * Stores a PrincipalType in an Integer column through getValue and rebuilds it through fromValue,
 * passing null through unchanged in both directions.
 */
package de.zenvimex.logistics.habbl.work.database.typeconverter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import de.zenvimex.logistics.habbl.work.enums.PrincipalType;

public class PrincipalTypeTypeConverter extends TypeConverter<Integer, PrincipalType> {

    @Override
    public Integer getDBValue(PrincipalType model) {
        if (model == null) return null;
        return model.getValue();
    }

    @Override
    public PrincipalType getModelValue(Integer data) {
        if (data == null) return null;
        // Negative stored numbers, such as -1, read back as null and never reach fromValue.
        if (data < 0) return null;
        return PrincipalType.fromValue(data);
    }
}
