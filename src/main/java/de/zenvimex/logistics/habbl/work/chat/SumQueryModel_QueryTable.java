/*
 * DBFlow query model adapter that fills a SumQueryModel from a result row by reading the column
 * named count. getIntOrDefault returns 0 when that column is absent or null.
 */
package de.zenvimex.logistics.habbl.work.chat;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SumQueryModel_QueryTable extends QueryModelAdapter<SumQueryModel> {
    public SumQueryModel_QueryTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class getModelClass() {
        return SumQueryModel.class ;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, SumQueryModel sumQueryModel) {
        sumQueryModel.setCount(flowCursor.getIntOrDefault("count"));
    }

    @Override
    public final SumQueryModel newInstance() {
        return new SumQueryModel() ;
    }

    /**
     * Names the same count column, so queries can refer to it in a typed way.
     */
    public static final Property<Integer> countProperty  = new Property<>(SumQueryModel.class, "count");
}
