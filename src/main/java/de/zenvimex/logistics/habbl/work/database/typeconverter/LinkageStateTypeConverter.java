/*
 * Stores a LinkageState in an Integer column through its getValue and reads it back through
 * Companion.fromValue, passing null through unchanged in both directions.
 */
package de.zenvimex.logistics.habbl.work.database.typeconverter;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import de.zenvimex.logistics.habbl.work.linkage.LinkageState;

public class LinkageStateTypeConverter extends TypeConverter<Integer, LinkageState> {

	@Override
	public Integer getDBValue(LinkageState model) {
		if (model == null) return null;
		return model.getValue();
	}

	@Override
	public LinkageState getModelValue(Integer data) {
		if (data == null) return null;
		// A stored -1 still reaches fromValue; only numbers below -1 read back as null.
		if (data < -1) return null;
		return LinkageState.Companion.fromValue(data);
	}
}
