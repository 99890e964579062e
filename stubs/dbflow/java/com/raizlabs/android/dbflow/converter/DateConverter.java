// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/** Stores a Date as its milliseconds since the epoch. */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date c(Long data) {
        return data == null ? null : new Date(data);
    }
}
