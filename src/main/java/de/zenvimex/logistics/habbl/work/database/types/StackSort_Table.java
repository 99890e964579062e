package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Adapter between StackSort and the `StackSort` table. Column names match the model fields one to
 * one.
 */
public final class StackSort_Table extends ModelAdapter<StackSort> {
  /**
   * The database field "id"
   */
  public static final Property<Long> id = new Property<Long>(StackSort.class, "id");

  /**
   * The database field "modificationDate"
   */
  public static final TypeConvertedProperty<Long, Date> modificationDate = new TypeConvertedProperty<Long, Date>(StackSort.class, "modificationDate", true,
  		new TypeConvertedProperty.TypeConverterGetter() {
			@Override
			public TypeConverter a(Class<?> typeConverterClass) {
				// Looks up the registered adapter for the class, so the converter used for this
				// column is the same one the adapter got from the database holder.
				return ((StackSort_Table)FlowManager.f(typeConverterClass)).dateConverter;
			}
		});

  /**
   * The database field "configId"
   */
  public static final Property<String> configId = new Property<String>(StackSort.class, "configId");

  /**
   * The database field "stackingAllowed"
   */
  public static final Property<Boolean> stackingAllowed = new Property<Boolean>(StackSort.class, "stackingAllowed");

  /**
   * The database field "payload"
   */
  public static final Property<String> payload = new Property<String>(StackSort.class, "payload");

  /**
   * The database field "defaultStatePayload"
   */
  public static final Property<String> defaultStatePayload = new Property<String>(StackSort.class, "defaultStatePayload");

  /**
   * The database field "statePayload"
   */
  public static final Property<String> statePayload = new Property<String>(StackSort.class, "statePayload");

  /**
   * The order here matches the column order in the CREATE and INSERT statements below; keep them
   * in step when adding a column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, modificationDate, configId, stackingAllowed,
      payload, defaultStatePayload, statePayload};

  /**
   * Non-unique index on configId, so many rows may share one configuration id.
   */
  public static final IndexProperty<StackSort> configIdIndex = new IndexProperty<StackSort>("stacksort_configId", false, StackSort.class, configId);

  private final DateConverter dateConverter;


  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> idProperty = id;
  public static final Property<String> configIdProperty = configId;
  public static final IndexProperty<StackSort> index_stacksort_configId = configIdIndex;
  public StackSort_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<StackSort> m() {
    return StackSort.class;
  }

  @Override
  public final String c() {
    return "`StackSort`";
  }

  @Override
  public final IProperty[] K() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String[] D() {
    return new String[] {"`id`"};
  }

  @Override
  protected final CacheableListModelSaver E() {
    return new CacheableListModelSaver<StackSort>(e0());
  }

  @Override
  public final boolean k(StackSort model, DatabaseWrapper wrapper) {
    return model.id > 0;
  }

  @Override
  public final Object S(StackSort model) {
    return getIdValue(model);
  }

  public final Object getIdValue(StackSort model) {
    return model.id;
  }

  @Override
  public final Number L(StackSort model) {
    return model.id;
  }

  @Override
  public final ModelSaver G() {
    return new AutoIncrementModelSaver<StackSort>();
  }

  /**
   * Rows are matched by primary key alone.
   */
  @Override
  public final OperatorGroup p(StackSort model) {
    OperatorGroup operatorGroup = OperatorGroup.a0();
    operatorGroup.W(id.i(model.id));
    return operatorGroup;
  }

  @Override
  public final void u(FlowCursor cursor, StackSort model) {
    model.id = cursor.p("id");
    int index_modificationDate = cursor.getColumnIndex("modificationDate");
    if (index_modificationDate != -1 && !cursor.isNull(index_modificationDate)) {
      model.modificationDate = dateConverter.c(cursor.getLong(index_modificationDate));
    } else {
      model.modificationDate = dateConverter.c(null);
    }
    model.configId = cursor.t("configId");
    int index_stackingAllowed = cursor.getColumnIndex("stackingAllowed");
    if (index_stackingAllowed != -1 && !cursor.isNull(index_stackingAllowed)) {
      model.stackingAllowed = cursor.b(index_stackingAllowed);
    } else {
      model.stackingAllowed = false;
    }
    model.payload = cursor.t("payload");
    model.defaultStatePayload = cursor.t("defaultStatePayload");
    model.statePayload = cursor.t("statePayload");
  }

  @Override
  public final void x(DatabaseStatement databaseStatement, StackSort model) {
    databaseStatement.e(1, model.id);
    h(databaseStatement, model, 1);
  }

  @Override
  public final void a(DatabaseStatement databaseStatement, StackSort model) {
    databaseStatement.e(1, model.id);
  }

  @Override
  public final void h(DatabaseStatement databaseStatement, StackSort model, int start) {
    // A null date is bound as SQL NULL instead of being passed to the converter.
    databaseStatement.h(start + 1, model.modificationDate != null ? dateConverter.a(model.modificationDate) : null);
    databaseStatement.g(start + 2, model.configId);
    // Booleans are stored as 1 or 0 in an INTEGER column.
    databaseStatement.e(start + 3, model.stackingAllowed ? 1L : 0L);
    databaseStatement.g(start + 4, model.payload);
    databaseStatement.g(start + 5, model.defaultStatePayload);
    databaseStatement.g(start + 6, model.statePayload);
  }

  @Override
  public final boolean y() {
    return true;
  }

  @Override
  public final void g(DatabaseStatement databaseStatement, StackSort model) {
    databaseStatement.e(1, model.id);
    databaseStatement.h(2, model.modificationDate != null ? dateConverter.a(model.modificationDate) : null);
    databaseStatement.g(3, model.configId);
    databaseStatement.e(4, model.stackingAllowed ? 1L : 0L);
    databaseStatement.g(5, model.payload);
    databaseStatement.g(6, model.defaultStatePayload);
    databaseStatement.g(7, model.statePayload);
    databaseStatement.e(8, model.id);
  }

  @Override
  public final String Y() {
    return "DELETE FROM `StackSort` WHERE `id`=?";
  }

  @Override
  public final String V() {
    // INSERT OR IGNORE leaves an existing row with the same id unchanged.
    return "INSERT OR IGNORE INTO `StackSort`(`id`,`modificationDate`,`configId`,`stackingAllowed`,`payload`,`defaultStatePayload`,`statePayload`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String W() {
    // The id is AUTOINCREMENT, so inserts that leave out `id` get a fresh key.
    return "CREATE TABLE IF NOT EXISTS `StackSort`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `stackingAllowed` INTEGER, `payload` TEXT, `defaultStatePayload` TEXT, `statePayload` TEXT)";
  }

  @Override
  public final String h0() {
    // OR REPLACE lets the update overwrite a conflicting row instead of aborting.
    return "UPDATE OR REPLACE `StackSort` SET `id`=?,`modificationDate`=?,`configId`=?,`stackingAllowed`=?,`payload`=?,`defaultStatePayload`=?,`statePayload`=? WHERE `id`=?";
  }

  @Override
  public final String b0() {
    return "INSERT OR IGNORE INTO `StackSort`(`modificationDate`,`configId`,`stackingAllowed`,`payload`,`defaultStatePayload`,`statePayload`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final StackSort v() {
    return new StackSort();
  }

  @Override
  public final void t(StackSort model, DatabaseWrapper wrapper) {
    super.t(model, wrapper);
    d0().a(S(model), model);
  }

  @Override
  public final boolean n0(StackSort model, DatabaseWrapper wrapper) {
    boolean retVal = super.n0(model, wrapper);
    d0().a(S(model), model);
    return retVal;
  }

  @Override
  public final boolean t0(StackSort model, DatabaseWrapper wrapper) {
    boolean retVal = super.t0(model, wrapper);
    d0().a(S(model), model);
    return retVal;
  }

  @Override
  public final boolean I(StackSort model, DatabaseWrapper wrapper) {
    d0().e(S(model));
    return super.I(model, wrapper);
  }

  @Override
  public final boolean m0(StackSort model) {
    boolean retVal = super.m0(model);
    d0().a(S(model), model);
    return retVal;
  }

  @Override
  public final long j0(StackSort model, DatabaseWrapper wrapper) {
    long rowId = super.j0(model, wrapper);
    d0().a(S(model), model);
    return rowId;
  }

    @Override
    public void u0(StackSort model, Number number) {
        model.id = number.longValue();
    }

    @Override
    public Object O(FlowCursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    @Override
    public SingleModelLoader j() {
        return new SingleKeyCacheableModelLoader<>(m());
    }

    @Override
    public ListModelLoader i() {
        return new SingleKeyCacheableListModelLoader<>(m());
    }
}
