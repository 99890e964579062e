/*
 * Stores a PrincipalState in an Integer column through getInt and rebuilds it through fromInt,
 * passing null through unchanged in both directions.
 */
package de.zenvimex.logistics.habbl.work.database.typeconverter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import de.zenvimex.logistics.habbl.work.enums.PrincipalState;

public class PrincipalStateTypeConverter extends TypeConverter<Integer, PrincipalState> {

    @Override
    public Integer getDBValue(PrincipalState model) {
        if (model == null) return null;
        return model.getInt();
    }

    @Override
    public PrincipalState getModelValue(Integer data) {
        if (data == null) return null;
        // Negative stored numbers, such as -1, read back as null and never reach fromInt.
        if (data < 0) return null;
        return PrincipalState.fromInt(data);
    }
}
