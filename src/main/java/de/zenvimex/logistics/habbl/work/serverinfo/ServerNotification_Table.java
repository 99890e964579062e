/*
 * Maps ServerNotification objects to the SQLite table ServerNotification and back. It defines the
 * eight columns as query properties, the create, insert, update and delete SQL, and the binding of
 * fields to statement placeholders in one column order. Dates are stored as INTEGER through the
 * Date converter and showAsPopup through the Boolean converter, both taken from the database
 * holder at construction. Rows are keyed by an auto-increment id that SQLite assigns on insert and
 * that is written back into the object; insert, save, update and load put the object into a model
 * cache keyed by that id, and delete removes it.
 */
package de.zenvimex.logistics.habbl.work.serverinfo;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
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

public final class ServerNotification_Table extends ModelAdapter<ServerNotification> {
	/**
	 * Primary Key
	 */
	public static final Property<Long> idProperty = new Property<>(ServerNotification.class, "id");

	public static final Property<String> titleProperty = new Property<>(ServerNotification.class, "title");

	public static final Property<String> contentProperty = new Property<>(ServerNotification.class, "content");

	public static final Property<Integer> serverInfoTypeProperty = new Property<>(ServerNotification.class, "serverInfoType");

	/**
	 * A static initializer cannot reach the instance field booleanConverter, so the getter looks
	 * up the registered adapter for the table class and takes the converter from it when the
	 * property needs one.
	 */
	public static final TypeConvertedProperty<Integer, Boolean> showAsPopupProperty = new TypeConvertedProperty<>(ServerNotification.class, "showAsPopup", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> table) {
					return ((ServerNotification_Table) FlowManager.getInstanceAdapter(table)).booleanConverter;
				}
			});

	/**
	 * The three Date columns share one dateConverter, found the same way.
	 */
	public static final TypeConvertedProperty<Long, Date> userSeenTimeProperty = new TypeConvertedProperty<>(ServerNotification.class, "userSeenTime", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> table) {
					return ((ServerNotification_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
				}
			});

	public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>(ServerNotification.class, "modificationDate", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> table) {
					return ((ServerNotification_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
				}
			});

	public static final TypeConvertedProperty<Long, Date> creationDateProperty = new TypeConvertedProperty<>(ServerNotification.class, "creationDate", true,
			new TypeConvertedProperty.TypeConverterGetter() {
				@Override
				public TypeConverter getTypeConverter(Class<?> table) {
					return ((ServerNotification_Table) FlowManager.getInstanceAdapter(table)).dateConverter;
				}
			});

	/**
	 * This is the same column order as the create, insert and update SQL below.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idProperty, titleProperty, contentProperty, serverInfoTypeProperty, showAsPopupProperty, userSeenTimeProperty, modificationDateProperty, creationDateProperty};

	/**
	 * Taken from the database holder in the constructor and used by every bind and cursor read of
	 * Date and Boolean fields.
	 */
	private final DateConverter dateConverter;
	private final BooleanConverter booleanConverter;


	// Other names the callers use for the same columns and indexes.
	public static final TypeConvertedProperty<Long, Date> filterProperty = userSeenTimeProperty;
	/**
	 * Both aliases are the very userSeenTimeProperty object, so a condition built on either tests
	 * the userSeenTime column.
	 */
	public static final TypeConvertedProperty<Long, Date> deleteDateProperty = userSeenTimeProperty;
	public ServerNotification_Table(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
		TypeConverter typeConverterForClass;
		typeConverterForClass = databaseHolder.getTypeConverterForClass(Date.class);
		// The casts require that the holder's converters for Date and Boolean are a DateConverter
		// and a BooleanConverter; any other registered type fails here with ClassCastException.
		this.dateConverter = (DateConverter) typeConverterForClass;
		typeConverterForClass = databaseHolder.getTypeConverterForClass(Boolean.class);
		this.booleanConverter = (BooleanConverter) typeConverterForClass;
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, ServerNotification notification) {
		// Placeholders follow getUpdateStatementQuery: positions 1 to 8 are the SET columns and 9
		// is the WHERE id, so id is bound twice with the same value.
		statement.bindLong(1, notification.id);
		statement.bindStringOrNull(2, notification.title);
		statement.bindStringOrNull(3, notification.content);
		statement.bindLong(4, notification.serverInfoType);
		Boolean showAsPopup = notification.showAsPopup;
		// A null Boolean or Date is bound as SQL NULL; other values go in as the converter's
		// number.
		statement.bindNumberOrNull(5, (showAsPopup != null ? this.booleanConverter.getDBValue(showAsPopup) : null));
		Date userSeenTime = notification.userSeenTime;
		Long dbValue = (userSeenTime != null ? this.dateConverter.getDBValue(userSeenTime) : null);
		statement.bindNumberOrNull(6, dbValue);
		dbValue = (notification.modificationDate != null ? this.dateConverter.getDBValue(notification.modificationDate) : null);
		statement.bindNumberOrNull(7, dbValue);
		dbValue = (notification.creationDate != null ? this.dateConverter.getDBValue(notification.creationDate) : null);
		statement.bindNumberOrNull(8, dbValue);
		statement.bindLong(9, notification.id);
	}

	@Override
	protected CacheableListModelSaver<ServerNotification> createListModelSaver() {
		// List saves are built on the single-model saver from getModelSaver, the
		// AutoIncrementModelSaver created below.
		return new CacheableListModelSaver<>(getModelSaver());
	}

	@Override
	public final boolean delete(ServerNotification notification, DatabaseWrapper wrapper) {
		// The cache entry for this id is removed first, whatever the row delete then returns.
		getModelCache().removeModel(this.getCachingId(notification));
		return super.delete(notification, wrapper);
	}

	@Override
	public final String[] createCachingColumns() {
		// id is the single key column of the model cache; its value comes from getCachingId or
		// getCachingColumnValueFromCursor.
		return new String[]{"`id`"};
	}

	@Override
	public final boolean exists(ServerNotification notification, DatabaseWrapper wrapper) {
		// Answers from the id alone, without a query: id 0, the value of a new object, means not
		// stored, and any positive id counts as existing even if its row was deleted.
		return notification.id > 0L;
	}

	@Override
	public final Number getAutoIncrementingId(ServerNotification notification) {
		return notification.id;
	}

	public final Object getIdValue(ServerNotification notification) {
		return notification.id;
	}

	@Override
	public final ModelSaver<ServerNotification> createSingleModelSaver() {
		// The insert SQL leaves out id, and this saver writes the row id SQLite assigns back
		// through updateAutoIncrement.
		return new AutoIncrementModelSaver<>();
	}

	@Override
	public final Object getCachingId(ServerNotification notification) {
		return this.getIdValue(notification);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(ServerNotification notification) {
		// Matches rows by id only; for example id 7 gives the condition id = 7.
		OperatorGroup group = OperatorGroup.clause();
		group.and(ServerNotification_Table.idProperty.eq(notification.id));
		return group;
	}

	@Override
	public final long insert(ServerNotification notification, DatabaseWrapper wrapper) {
		// Caching after the insert keys the entry by the id the insert assigned, not by the 0 of a
		// new object.
		long result = super.insert(notification, wrapper);
		getModelCache().addModel(this.getCachingId(notification), notification);
		return result;
	}

	@Override
	public final void load(ServerNotification notification, DatabaseWrapper wrapper) {
		// super.load reads the row back into this object, which is then cached under its id.
		super.load(notification, wrapper);
		getModelCache().addModel(this.getCachingId(notification), notification);
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ServerNotification_Table.ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, ServerNotification notification) {
		// The OrDefault getters fall back when the column is missing or NULL: 0 for id and
		// serverInfoType, null for the strings.
		notification.id = cursor.getLongOrDefault("id");
		notification.title = cursor.getStringOrDefault("title");
		notification.content = cursor.getStringOrDefault("content");
		notification.serverInfoType = cursor.getIntOrDefault("serverInfoType");
		// Converted columns check the index themselves: -1 means the cursor lacks the column, and
		// that or NULL hands the converter null, giving a null field. A stored 1 becomes true and
		// 0 becomes false.
		int index = cursor.getColumnIndex("showAsPopup");
		if(index == -1 || cursor.isNull(index)) {
			notification.showAsPopup = booleanConverter.getModelValue(null);
		}
		else {
			notification.showAsPopup = booleanConverter.getModelValue(cursor.getInt(index));
		}
		index = cursor.getColumnIndex("userSeenTime");
		if(index == -1 || cursor.isNull(index)) {
			notification.userSeenTime = dateConverter.getModelValue(null);
		}
		else {
			// Stored values are epoch milliseconds that the converter turns back into a Date.
			notification.userSeenTime = dateConverter.getModelValue(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("modificationDate");
		if(index == -1 || cursor.isNull(index)) {
			notification.modificationDate = dateConverter.getModelValue(null);
		}
		else {
			notification.modificationDate = dateConverter.getModelValue(cursor.getLong(index));
		}
		index = cursor.getColumnIndex("creationDate");
		if(index == -1 || cursor.isNull(index)) {
			notification.creationDate = dateConverter.getModelValue(null);
		}
		else {
			notification.creationDate = dateConverter.getModelValue(cursor.getLong(index));
		}
	}

	@Override
	public final ServerNotification newInstance() {
		return new ServerNotification();
	}

	@Override
	public final boolean save(ServerNotification notification) {
		// Both save overloads cache after the write, keyed by the id as it stands afterwards.
		boolean result = super.save(notification);
		getModelCache().addModel(this.getCachingId(notification), notification);
		return result;
	}

	@Override
	public final boolean save(ServerNotification notification, DatabaseWrapper wrapper) {
		boolean result = super.save(notification, wrapper);
		getModelCache().addModel(this.getCachingId(notification), notification);
		return result;
	}

	@Override
	public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
		// Reads the current row's id so a cacheable loader can find an object already in the
		// cache.
		return cursor.getLong(cursor.getColumnIndex("id"));
	}

	@Override
	public final boolean update(ServerNotification notification, DatabaseWrapper wrapper) {
		boolean result = super.update(notification, wrapper);
		getModelCache().addModel(this.getCachingId(notification), notification);
		return result;
	}

	@Override
	public final void updateAutoIncrement(ServerNotification notification, Number id) {
		// Receives the row id from the auto-increment saver; longValue keeps the full 64-bit
		// value.
		notification.id = id.longValue();
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Eight placeholders including id, filled by bindToStatement: id at 1, then the insert
		// fields shifted by one.
		return "INSERT OR IGNORE INTO `ServerNotification`(`id`,`title`,`content`,`serverInfoType`,`showAsPopup`,`userSeenTime`,`modificationDate`,`creationDate`) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// Dates and the Boolean are stored as INTEGER; AUTOINCREMENT keeps SQLite from reusing ids
		// of deleted rows.
		return "CREATE TABLE IF NOT EXISTS `ServerNotification`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `serverInfoType` INTEGER, `showAsPopup` INTEGER, `userSeenTime` INTEGER, `modificationDate` INTEGER, `creationDate` INTEGER)";
	}

	@Override
	public final String getDeleteStatementQuery() {
		// Its single placeholder is bound by bindToDeleteStatement.
		return "DELETE FROM `ServerNotification` WHERE `id`=?";
	}

	@Override
	public final String getInsertStatementQuery() {
		// id is left out so SQLite assigns it; OR IGNORE skips the row without an error on a
		// constraint conflict.
		return "INSERT OR IGNORE INTO `ServerNotification`(`title`,`content`,`serverInfoType`,`showAsPopup`,`userSeenTime`,`modificationDate`,`creationDate`) VALUES (?,?,?,?,?,?,?)";
	}

	@Override
	public final String getTableName() {
		return "`ServerNotification`";
	}

	@Override
	public final String getUpdateStatementQuery() {
		// With OR REPLACE, if the new id collides with another row, that row is deleted instead of
		// the update failing.
		return "UPDATE OR REPLACE `ServerNotification` SET `id`=?,`title`=?,`content`=?,`serverInfoType`=?,`showAsPopup`=?,`userSeenTime`=?,`modificationDate`=?,`creationDate`=? WHERE `id`=?";
	}

	@Override
	public final ListModelLoader createListModelLoader() {
		// Both loaders look objects up in the model cache by the id column that
		// createCachingColumns names.
		return new SingleKeyCacheableListModelLoader(getModelClass());
	}

	@Override
	public final SingleModelLoader createSingleModelLoader() {
		return new SingleKeyCacheableModelLoader(getModelClass());
	}

	@Override
	public final Class getModelClass() {
		return ServerNotification.class;
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, ServerNotification notification) {
		statement.bindLong(1, notification.id);
	}

	@Override
	public final boolean cachingEnabled() {
		// Turns on the model cache that the insert, save, update, load and delete overrides keep
		// in step.
		return true;
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, ServerNotification notification, int start) {
		// start shifts every position: with start 0 title lands on 1 and creationDate on 7; with
		// start 1 they land on 2 and 8.
		statement.bindStringOrNull(start + 1, notification.title);
		statement.bindStringOrNull(start + 2, notification.content);
		statement.bindLong(start + 3, notification.serverInfoType);
		Boolean showAsPopup = notification.showAsPopup;
		statement.bindNumberOrNull(start + 4, (showAsPopup != null ? this.booleanConverter.getDBValue(showAsPopup) : null));
		Date userSeenTime = notification.userSeenTime;
		Long dbValue = (userSeenTime != null ? this.dateConverter.getDBValue(userSeenTime) : null);
		statement.bindNumberOrNull(start + 5, dbValue);
		dbValue = (notification.modificationDate != null ? this.dateConverter.getDBValue(notification.modificationDate) : null);
		statement.bindNumberOrNull(start + 6, dbValue);
		dbValue = (notification.creationDate != null ? this.dateConverter.getDBValue(notification.creationDate) : null);
		statement.bindNumberOrNull(start + 7, dbValue);
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, ServerNotification notification) {
		// id fills the first placeholder of the compiled statement, and the other fields follow
		// from start 1.
		statement.bindLong(1, notification.id);
		this.bindToInsertStatement(statement, notification, 1);
	}
}
