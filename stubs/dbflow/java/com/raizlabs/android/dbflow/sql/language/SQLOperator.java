// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition (or a SET assignment) that writes its SQL with ? and adds the values to bind. */
public interface SQLOperator {

    /**
     * Collects bind values in args, unlike DBFlow's version, which writes values into the query
     * text.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
