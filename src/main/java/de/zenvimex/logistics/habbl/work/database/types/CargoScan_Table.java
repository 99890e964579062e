/*
 * Maps CargoScan objects to the SQLite table `CargoScan` through DBFlow's ModelAdapter. The static
 * properties name the 31 columns for queries. loadFromCursor turns a row into an object, and the
 * bind methods write an object's fields into prepared insert, update and delete statements. The
 * auto-incremented id keys both the rows and an in-memory model cache; insert, update, save and
 * load put the object into that cache, and delete removes it. Each insert, update, save and delete
 * also passes the scan's KvState children, taken from getKvStates, to the KvState adapter.
 */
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
 * Column order has to agree across ALL_PROPERTIES, the creation query, the three statement
 * queries, the two bind methods and loadFromCursor. Adding or moving a column means editing all of
 * them together, or values land in the wrong placeholders.
 */
public final class CargoScan_Table extends ModelAdapter<CargoScan> {
	/**
	 * Primary key. It is also the only caching column, the key of the model cache, and the WHERE
	 * key for update and delete.
	 */
	public static final Property<Long> ID;
	/**
	 * The model holds a Date and the column holds a Long; the conversion goes through the
	 * adapter's dateConverter.
	 */
	public static final TypeConvertedProperty<Long, Date> MODIFICATION_DATE;
	/**
	 * Covered by the non-unique index CARGO_SCAN_CONFIG_ID_INDEX, so lookups by configId can use
	 * it.
	 */
	public static final Property<String> CONFIG_ID;
	public static final Property<Boolean> ALLOW_STACK;
	public static final Property<Integer> STACK_STATUS_HANDLING;
	/**
	 * The only text column that is never written as NULL: a null log is bound as an empty string,
	 * and a missing or NULL value reads back as an empty string too.
	 */
	public static final Property<String> BARCODE_LOG;
	public static final Property<String> BARCODE_TRACKING;
	public static final Property<Boolean> SKIP_CARGO_BARCODE_LEVEL;
	public static final Property<Integer> MASTER_SINGLE_HANDLING;
	public static final Property<Integer> DEFAULT_TAB;
	public static final Property<Integer> DEFAULT_TAB_AFTER_STACKING;
	public static final Property<Boolean> SHOW_BARCODE_STATES;
	public static final Property<String> CARGO_BARCODE_ORDER;
	public static final Property<String> SEARCH_GROUP_KEY;
	/**
	 * Read and written through the model's getAllowedTypes/setAllowedTypes, not through accessors
	 * named after the column.
	 */
	public static final Property<String> ALLOWED_BARCODE_TYPES;
	/**
	 * Read and written through getAllowedRegex/setAllowedRegex.
	 */
	public static final Property<String> ALLOWED_BARCODE_REGEX;
	public static final Property<String> STARTS_WITH_REGEX;
	public static final Property<String> ENDS_WITH_REGEX;
	public static final Property<Boolean> CHECK_MANUAL_INPUT;
	public static final Property<Boolean> DISABLE_MANUAL_INPUT;
	public static final Property<String> ADD_BARCODE_CONTAINER_ELEMENT_ID;
	public static final Property<String> AVAILABLE_GROUPS_JSON;
	public static final Property<Boolean> USE_FIRST_AS_DEFAULT;
	public static final Property<Boolean> SHOW_STACK_SUMMARY_ICON;
	public static final Property<Integer> READER_TYPE;
	/**
	 * The model accessors for this column are getHiddenAreas/setHiddenAreas.
	 */
	public static final Property<Integer> HIDE_AREA_FLAG;
	public static final Property<Integer> DEFAULT_AREA;
	public static final Property<Integer> SCAN_DIALOG_FLAGS;
	public static final Property<Integer> GROUP_SUMMARY_POSITION;
	/**
	 * The model accessors for this column are
	 * getHasStackableSubElements/setHasStackableSubElements.
	 */
	public static final Property<Boolean> HAS_SINGLE_BARCODES;
	public static final Property<Boolean> CONSIDER_STACKED;
	/**
	 * Holds all 31 properties in the same order as the columns of the creation and compiled insert
	 * queries. getAllColumnProperties returns this array itself, so callers share one array.
	 */
	public static final IProperty[] ALL_PROPERTIES;
	/**
	 * Non-unique index named cargoScan_configId over the configId column only.
	 */
	public static final IndexProperty<CargoScan> CARGO_SCAN_CONFIG_ID_INDEX;
	/**
	 * Converts between Date and Long for modificationDate. It is set once in the constructor, and
	 * MODIFICATION_DATE reaches it through the registered adapter instance.
	 */
	private final DateConverter dateConverter;

	static {
		ID = new Property<Long>(CargoScan.class, "id");
		// The converter lives on an adapter instance, but this property is static. The getter
		// therefore looks up the registered adapter only when conversion is needed, after the
		// holder has constructed it.
		MODIFICATION_DATE = new TypeConvertedProperty<Long, Date>(CargoScan.class, "modificationDate", true, new TypeConvertedProperty.TypeConverterGetter() {
			@Override
			public TypeConverter getTypeConverter(Class modelClass) {
				// The cast assumes that FlowManager's registered instance adapter for CargoScan is
				// this class; any other adapter type would throw ClassCastException here.
				return ((CargoScan_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
			}
		});
		CONFIG_ID = new Property<String>(CargoScan.class, "configId");
		ALLOW_STACK = new Property<Boolean>(CargoScan.class, "allowStack");
		STACK_STATUS_HANDLING = new Property<Integer>(CargoScan.class, "stackStatusHandling");
		BARCODE_LOG = new Property<String>(CargoScan.class, "barcodeLog");
		BARCODE_TRACKING = new Property<String>(CargoScan.class, "barcodeTracking");
		SKIP_CARGO_BARCODE_LEVEL = new Property<Boolean>(CargoScan.class, "skipCargoBarcodeLevel");
		MASTER_SINGLE_HANDLING = new Property<Integer>(CargoScan.class, "masterSingleHandling");
		DEFAULT_TAB = new Property<Integer>(CargoScan.class, "defaultTab");
		DEFAULT_TAB_AFTER_STACKING = new Property<Integer>(CargoScan.class, "defaultTabAfterStacking");
		SHOW_BARCODE_STATES = new Property<Boolean>(CargoScan.class, "showBarcodeStates");
		CARGO_BARCODE_ORDER = new Property<String>(CargoScan.class, "cargoBarcodeOrder");
		SEARCH_GROUP_KEY = new Property<String>(CargoScan.class, "searchGroupKey");
		ALLOWED_BARCODE_TYPES = new Property<String>(CargoScan.class, "allowedBarcodeTypes");
		ALLOWED_BARCODE_REGEX = new Property<String>(CargoScan.class, "allowedBarcodeRegex");
		STARTS_WITH_REGEX = new Property<String>(CargoScan.class, "startsWithRegex");
		ENDS_WITH_REGEX = new Property<String>(CargoScan.class, "endsWithRegex");
		CHECK_MANUAL_INPUT = new Property<Boolean>(CargoScan.class, "checkManualInput");
		DISABLE_MANUAL_INPUT = new Property<Boolean>(CargoScan.class, "disableManualInput");
		ADD_BARCODE_CONTAINER_ELEMENT_ID = new Property<String>(CargoScan.class, "addBarcodeContainerElementId");
		AVAILABLE_GROUPS_JSON = new Property<String>(CargoScan.class, "availableGroupsJson");
		USE_FIRST_AS_DEFAULT = new Property<Boolean>(CargoScan.class, "useFirstAsDefault");
		SHOW_STACK_SUMMARY_ICON = new Property<Boolean>(CargoScan.class, "showStackSummaryIcon");
		READER_TYPE = new Property<Integer>(CargoScan.class, "readerType");
		HIDE_AREA_FLAG = new Property<Integer>(CargoScan.class, "hideAreaFlag");
		DEFAULT_AREA = new Property<Integer>(CargoScan.class, "defaultArea");
		SCAN_DIALOG_FLAGS = new Property<Integer>(CargoScan.class, "scanDialogFlags");
		GROUP_SUMMARY_POSITION = new Property<Integer>(CargoScan.class, "groupSummaryPosition");
		HAS_SINGLE_BARCODES = new Property<Boolean>(CargoScan.class, "hasSingleBarcodes");
		CONSIDER_STACKED = new Property<Boolean>(CargoScan.class, "considerStacked");
		// Listed in exactly the column order of getCreationQuery and getCompiledStatementQuery,
		// with ID first.
		ALL_PROPERTIES = new IProperty[]{CargoScan_Table.ID, CargoScan_Table.MODIFICATION_DATE, CargoScan_Table.CONFIG_ID, CargoScan_Table.ALLOW_STACK, CargoScan_Table.STACK_STATUS_HANDLING, CargoScan_Table.BARCODE_LOG, CargoScan_Table.BARCODE_TRACKING, CargoScan_Table.SKIP_CARGO_BARCODE_LEVEL, CargoScan_Table.MASTER_SINGLE_HANDLING, CargoScan_Table.DEFAULT_TAB, CargoScan_Table.DEFAULT_TAB_AFTER_STACKING, CargoScan_Table.SHOW_BARCODE_STATES, CargoScan_Table.CARGO_BARCODE_ORDER, CargoScan_Table.SEARCH_GROUP_KEY, CargoScan_Table.ALLOWED_BARCODE_TYPES, CargoScan_Table.ALLOWED_BARCODE_REGEX, CargoScan_Table.STARTS_WITH_REGEX, CargoScan_Table.ENDS_WITH_REGEX, CargoScan_Table.CHECK_MANUAL_INPUT, CargoScan_Table.DISABLE_MANUAL_INPUT, CargoScan_Table.ADD_BARCODE_CONTAINER_ELEMENT_ID, CargoScan_Table.AVAILABLE_GROUPS_JSON, CargoScan_Table.USE_FIRST_AS_DEFAULT, CargoScan_Table.SHOW_STACK_SUMMARY_ICON, CargoScan_Table.READER_TYPE, CargoScan_Table.HIDE_AREA_FLAG, CargoScan_Table.DEFAULT_AREA, CargoScan_Table.SCAN_DIALOG_FLAGS, CargoScan_Table.GROUP_SUMMARY_POSITION, CargoScan_Table.HAS_SINGLE_BARCODES, CargoScan_Table.CONSIDER_STACKED};
		// The false flag makes the index non-unique, so several scans may share one configId.
		CARGO_SCAN_CONFIG_ID_INDEX = new IndexProperty<CargoScan>("cargoScan_configId", false, CargoScan.class, CargoScan_Table.CONFIG_ID);
	}


	// Other names the callers use for the same columns and indexes.
	public static final Property<Long> id = ID;
	/**
	 * These aliases are the same objects as the constants they copy, so queries built from either
	 * name are identical.
	 */
	public static final Property<String> searchGroupKey = SEARCH_GROUP_KEY;
	public static final IndexProperty<CargoScan> CONFIG_ID_INDEX = CARGO_SCAN_CONFIG_ID_INDEX;
	public static final IndexProperty<CargoScan> index_cargoScan_configId = CARGO_SCAN_CONFIG_ID_INDEX;
	/**
	 * DBFlow constructs the adapter with its holder. The Date converter registered there must be a
	 * DateConverter, or the cast throws during construction.
	 */
	public CargoScan_Table(DatabaseHolder holder, DatabaseDefinition definition) {
		super(definition);
		this.dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
	}

	/**
	 * Batch saves reuse the single-model saver, so each element goes through the same
	 * auto-increment insert/update path.
	 */
	@Override
	protected CacheableListModelSaver createListModelSaver() {
		return new CacheableListModelSaver(this.getModelSaver());
	}

	/**
	 * Deletes the row and then the KvState children, using the caller's wrapper so both can share
	 * one transaction. It returns the row delete's result only, whatever happens to the children.
	 */
	@Override
	public final boolean delete(CargoScan scan, DatabaseWrapper wrapper) {
		// The cache entry is removed first, while scan.id still holds the key that was used to add
		// it.
		this.getModelCache().removeModel(this.getCachingId(scan));
		boolean result = super.delete(scan, wrapper);
		// The children are deleted only when getKvStates returns a list; a null list skips the
		// KvState adapter entirely.
		if(scan.getKvStates(wrapper) != null) {
			FlowManager.getModelAdapter(KvState.class).deleteAll(scan.getKvStates(wrapper), wrapper);
		}

		// The scan's child list reference is dropped after every delete, whether or not any
		// children were found.
		scan.setKvStates(null);
		return result;
	}

	/**
	 * Decides existence from the id alone, with no query. An id of 0 means new, so DBFlow's save
	 * inserts it; an id of 42 makes save try an update first. A negative id also counts as not
	 * existing.
	 */
	@Override
	public final boolean exists(CargoScan scan, DatabaseWrapper wrapper) {
		return scan.id > 0;
	}

	/**
	 * Only the quoted id column feeds the cache key, which matches the single-key cacheable
	 * loaders.
	 */
	@Override
	public final String[] createCachingColumns() {
		return new String[]{"`id`"};
	}

	/**
	 * Hands the current id to DBFlow's auto-increment handling; it is 0 on a fresh CargoScan
	 * before its first insert.
	 */
	@Override
	public final Number getAutoIncrementingId(CargoScan scan) {
		return scan.id;
	}

	/**
	 * Boxes the primitive id into a Long, so the cache keys from objects have the same type as
	 * those from getCachingColumnValueFromCursor.
	 */
	public final Object E0(CargoScan scan) {
		return Long.valueOf(scan.id);
	}

	/**
	 * Every cache add and remove in this class keys on this value, so the cache holds at most one
	 * object per id.
	 */
	@Override
	public final Object getCachingId(CargoScan scan) {
		return this.E0(scan);
	}

	/**
	 * Inserts go through getInsertStatementQuery, which omits id, and the key SQLite assigns is
	 * written back through updateAutoIncrement.
	 */
	@Override
	public final ModelSaver createSingleModelSaver() {
		return new AutoIncrementModelSaver();
	}

	/**
	 * Builds the clause `id` = scan.id. A scan with id 0 matches no row produced by AUTOINCREMENT,
	 * since SQLite starts those keys at 1.
	 */
	@Override
	public final OperatorGroup getPrimaryConditionClause(CargoScan scan) {
		OperatorGroup group = OperatorGroup.clause();
		group.and(CargoScan_Table.ID.eq(Long.valueOf(scan.id)));
		return group;
	}

	/**
	 * The object is cached after super.insert because the insert sets the new key on the scan. For
	 * example, a scan with id 0 that gets row 42 is cached under 42, not 0.
	 */
	@Override
	public final long insert(CargoScan scan, DatabaseWrapper wrapper) {
		long result = super.insert(scan, wrapper);
		this.getModelCache().addModel(this.getCachingId(scan), scan);
		// The children are inserted with the same wrapper after the parent row, so they run once
		// the parent's key has been set on the scan.
		if(scan.getKvStates(wrapper) != null) {
			FlowManager.getModelAdapter(KvState.class).insertAll(scan.getKvStates(wrapper), wrapper);
		}

		return result;
	}

	/**
	 * Re-reads the row into the existing object and then caches it, so later cache hits return
	 * this refreshed instance.
	 */
	@Override
	public final void load(CargoScan scan, DatabaseWrapper wrapper) {
		super.load(scan, wrapper);
		this.getModelCache().addModel(this.getCachingId(scan), scan);
	}

	/**
	 * Fills every field from the current cursor row. A column that is missing or NULL falls back
	 * to a default rather than failing: 0 for id and integers, false for booleans, null for most
	 * strings, an empty string for barcodeLog, and whatever the converter returns from null for
	 * the date.
	 */
	@Override
	public final void loadFromCursor(FlowCursor cursor, CargoScan scan) {
		// getLongOrDefault yields 0 for a missing or NULL id, which exists() then treats as a new
		// scan.
		scan.id = cursor.getLongOrDefault("id");
		// getColumnIndex returns -1 when the query did not select this column; that case and a
		// NULL value both go to the else branch.
		int columnIndex = cursor.getColumnIndex("modificationDate");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.modificationDate = this.dateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex)));
		}
		else {
			// The null case still goes through the converter, so the date field always holds what
			// the converter produces, here from a null input.
			scan.modificationDate = this.dateConverter.getModelValue(((Long) null));
		}

		scan.configId = cursor.getStringOrDefault("configId");
		// Booleans are stored as INTEGER. cursor.getBoolean reads a stored 1 as true and 0 as
		// false, and a missing or NULL column becomes false through the else branch.
		columnIndex = cursor.getColumnIndex("allowStack");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setAllowStack(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setAllowStack(false);
		}

		// getIntOrDefault gives 0 when the column is missing or NULL; the same holds for every
		// integer column below.
		scan.setStackStatusHandling(cursor.getIntOrDefault("stackStatusHandling"));
		// The two-argument form replaces a missing or NULL log with an empty string, matching how
		// the bind methods write a null log.
		scan.setBarcodeLog(cursor.getStringOrDefault("barcodeLog", ""));
		scan.setBarcodeTracking(cursor.getStringOrDefault("barcodeTracking"));
		columnIndex = cursor.getColumnIndex("skipCargoBarcodeLevel");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setSkipCargoBarcodeLevel(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setSkipCargoBarcodeLevel(false);
		}

		scan.setMasterSingleHandling(cursor.getIntOrDefault("masterSingleHandling"));
		scan.setDefaultTab(cursor.getIntOrDefault("defaultTab"));
		scan.setDefaultTabAfterStacking(cursor.getIntOrDefault("defaultTabAfterStacking"));
		columnIndex = cursor.getColumnIndex("showBarcodeStates");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setShowBarcodeStates(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setShowBarcodeStates(false);
		}

		scan.setCargoBarcodeOrder(cursor.getStringOrDefault("cargoBarcodeOrder"));
		scan.setSearchGroupKey(cursor.getStringOrDefault("searchGroupKey"));
		scan.setAllowedTypes(cursor.getStringOrDefault("allowedBarcodeTypes"));
		scan.setAllowedRegex(cursor.getStringOrDefault("allowedBarcodeRegex"));
		scan.setStartsWithRegex(cursor.getStringOrDefault("startsWithRegex"));
		scan.setEndsWithRegex(cursor.getStringOrDefault("endsWithRegex"));
		columnIndex = cursor.getColumnIndex("checkManualInput");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setCheckManualInput(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setCheckManualInput(false);
		}

		columnIndex = cursor.getColumnIndex("disableManualInput");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setDisableManualInput(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setDisableManualInput(false);
		}

		scan.setAddBarcodeContainerElementId(cursor.getStringOrDefault("addBarcodeContainerElementId"));
		scan.setAvailableGroupsJson(cursor.getStringOrDefault("availableGroupsJson"));
		columnIndex = cursor.getColumnIndex("useFirstAsDefault");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setUseFirstAsDefault(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setUseFirstAsDefault(false);
		}

		columnIndex = cursor.getColumnIndex("showStackSummaryIcon");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setShowStackSummaryIcon(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setShowStackSummaryIcon(false);
		}

		scan.setReaderType(cursor.getIntOrDefault("readerType"));
		// The hideAreaFlag column feeds setHiddenAreas; the bind methods read it back through
		// getHiddenAreas.
		scan.setHiddenAreas(cursor.getIntOrDefault("hideAreaFlag"));
		scan.setDefaultArea(cursor.getIntOrDefault("defaultArea"));
		scan.setScanDialogFlags(cursor.getIntOrDefault("scanDialogFlags"));
		scan.setGroupSummaryPosition(cursor.getIntOrDefault("groupSummaryPosition"));
		columnIndex = cursor.getColumnIndex("hasSingleBarcodes");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			// The hasSingleBarcodes column feeds setHasStackableSubElements.
			scan.setHasStackableSubElements(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setHasStackableSubElements(false);
		}

		columnIndex = cursor.getColumnIndex("considerStacked");
		if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
			scan.setConsiderStacked(cursor.getBoolean(columnIndex));
		}
		else {
			scan.setConsiderStacked(false);
		}

		// Runs after scan.id is set above, with the writable database for the KvState table; the
		// returned list is not kept here.
		scan.getKvStates(FlowManager.getWritableDatabaseForTable(KvState.class));
	}

	/**
	 * Returns the shared static array, not a copy, so callers must not modify it.
	 */
	@Override
	public final IProperty[] getAllColumnProperties() {
		return CargoScan_Table.ALL_PROPERTIES;
	}

	/**
	 * The loaders call this to create the object that loadFromCursor then fills.
	 */
	@Override
	public final CargoScan newInstance() {
		return new CargoScan();
	}

	/**
	 * This overload has no wrapper argument. It uses the writable database for the KvState table
	 * to read the children, then saves them through the KvState adapter's own default path, not
	 * through a shared wrapper.
	 */
	@Override
	public final boolean save(CargoScan scan) {
		boolean result = super.save(scan);
		this.getModelCache().addModel(this.getCachingId(scan), scan);
		DatabaseWrapper wrapper = FlowManager.getWritableDatabaseForTable(KvState.class);
		// getKvStates runs twice on this path, once for the null check and once for the list that
		// is saved.
		if(scan.getKvStates(wrapper) != null) {
			FlowManager.getModelAdapter(KvState.class).saveAll(scan.getKvStates(wrapper));
		}

		return result;
	}

	/**
	 * Saves the parent row, caches it under its id, and saves the children with the caller's
	 * wrapper, so all of them can share one transaction.
	 */
	@Override
	public final boolean save(CargoScan scan, DatabaseWrapper wrapper) {
		boolean result = super.save(scan, wrapper);
		this.getModelCache().addModel(this.getCachingId(scan), scan);
		if(scan.getKvStates(wrapper) != null) {
			FlowManager.getModelAdapter(KvState.class).saveAll(scan.getKvStates(wrapper), wrapper);
		}

		return result;
	}

	/**
	 * The capacity requested for this adapter's model cache; at most 5000 scans are held in
	 * memory.
	 */
	@Override
	public final int getCacheSize() {
		return 5000;
	}

	/**
	 * Caches the object under its id even when super.update reports that no row changed, then
	 * updates the children with the same wrapper.
	 */
	@Override
	public final boolean update(CargoScan scan, DatabaseWrapper wrapper) {
		boolean result = super.update(scan, wrapper);
		this.getModelCache().addModel(this.getCachingId(scan), scan);
		if(scan.getKvStates(wrapper) != null) {
			FlowManager.getModelAdapter(KvState.class).updateAll(scan.getKvStates(wrapper), wrapper);
		}

		return result;
	}

	/**
	 * Returns a Long, the same type as getCachingId, so a key read from a cursor matches a key
	 * taken from an object.
	 */
	@Override
	public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
		return Long.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
	}

	/**
	 * Called by DBFlow after an auto-increment insert to store the assigned row id; longValue()
	 * makes any Number type fit the long field.
	 */
	@Override
	public final void updateAutoIncrement(CargoScan scan, Number number) {
		scan.id = number.longValue();
	}

	/**
	 * Unlike the plain insert query, this one includes id and has 31 placeholders, filled by
	 * bindToStatement starting at position 1.
	 */
	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT OR IGNORE INTO `CargoScan`(`id`,`modificationDate`,`configId`,`allowStack`,`stackStatusHandling`,`barcodeLog`,`barcodeTracking`,`skipCargoBarcodeLevel`,`masterSingleHandling`,`defaultTab`,`defaultTabAfterStacking`,`showBarcodeStates`,`cargoBarcodeOrder`,`searchGroupKey`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`addBarcodeContainerElementId`,`availableGroupsJson`,`useFirstAsDefault`,`showStackSummaryIcon`,`readerType`,`hideAreaFlag`,`defaultArea`,`scanDialogFlags`,`groupSummaryPosition`,`hasSingleBarcodes`,`considerStacked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	/**
	 * The date and all booleans are stored as INTEGER columns. Only id is constrained, as an
	 * AUTOINCREMENT primary key, so every other column accepts NULL.
	 */
	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `CargoScan`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `allowStack` INTEGER, `stackStatusHandling` INTEGER, `barcodeLog` TEXT, `barcodeTracking` TEXT, `skipCargoBarcodeLevel` INTEGER, `masterSingleHandling` INTEGER, `defaultTab` INTEGER, `defaultTabAfterStacking` INTEGER, `showBarcodeStates` INTEGER, `cargoBarcodeOrder` TEXT, `searchGroupKey` TEXT, `allowedBarcodeTypes` TEXT, `allowedBarcodeRegex` TEXT, `startsWithRegex` TEXT, `endsWithRegex` TEXT, `checkManualInput` INTEGER, `disableManualInput` INTEGER, `addBarcodeContainerElementId` TEXT, `availableGroupsJson` TEXT, `useFirstAsDefault` INTEGER, `showStackSummaryIcon` INTEGER, `readerType` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER, `scanDialogFlags` INTEGER, `groupSummaryPosition` INTEGER, `hasSingleBarcodes` INTEGER, `considerStacked` INTEGER)";
	}

	/**
	 * The single placeholder is filled by bindToDeleteStatement with the scan's id.
	 */
	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `CargoScan` WHERE `id`=?";
	}

	/**
	 * Leaves out id so that SQLite assigns it, giving 30 placeholders. OR IGNORE makes a
	 * conflicting row be skipped silently instead of raising an error.
	 */
	@Override
	public final String getInsertStatementQuery() {
		return "INSERT OR IGNORE INTO `CargoScan`(`modificationDate`,`configId`,`allowStack`,`stackStatusHandling`,`barcodeLog`,`barcodeTracking`,`skipCargoBarcodeLevel`,`masterSingleHandling`,`defaultTab`,`defaultTabAfterStacking`,`showBarcodeStates`,`cargoBarcodeOrder`,`searchGroupKey`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`addBarcodeContainerElementId`,`availableGroupsJson`,`useFirstAsDefault`,`showStackSummaryIcon`,`readerType`,`hideAreaFlag`,`defaultArea`,`scanDialogFlags`,`groupSummaryPosition`,`hasSingleBarcodes`,`considerStacked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getTableName() {
		return "`CargoScan`";
	}

	/**
	 * The 31 SET placeholders mirror the compiled insert order, and the WHERE id is placeholder
	 * 32. OR REPLACE resolves constraint conflicts by replacing the clashing row.
	 */
	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE OR REPLACE `CargoScan` SET `id`=?,`modificationDate`=?,`configId`=?,`allowStack`=?,`stackStatusHandling`=?,`barcodeLog`=?,`barcodeTracking`=?,`skipCargoBarcodeLevel`=?,`masterSingleHandling`=?,`defaultTab`=?,`defaultTabAfterStacking`=?,`showBarcodeStates`=?,`cargoBarcodeOrder`=?,`searchGroupKey`=?,`allowedBarcodeTypes`=?,`allowedBarcodeRegex`=?,`startsWithRegex`=?,`endsWithRegex`=?,`checkManualInput`=?,`disableManualInput`=?,`addBarcodeContainerElementId`=?,`availableGroupsJson`=?,`useFirstAsDefault`=?,`showStackSummaryIcon`=?,`readerType`=?,`hideAreaFlag`=?,`defaultArea`=?,`scanDialogFlags`=?,`groupSummaryPosition`=?,`hasSingleBarcodes`=?,`considerStacked`=? WHERE `id`=?";
	}

	/**
	 * List queries go through the cache keyed on the id column, so rows already cached come back
	 * as the existing objects.
	 */
	@Override
	public final ListModelLoader createListModelLoader() {
		return new SingleKeyCacheableListModelLoader(this.getModelClass());
	}

	/**
	 * A single-row query reuses the cached object for the row's id, if one exists, instead of
	 * building a new one.
	 */
	@Override
	public final SingleModelLoader createSingleModelLoader() {
		return new SingleKeyCacheableModelLoader(this.getModelClass());
	}

	@Override
	public final Class getModelClass() {
		return CargoScan.class;
	}

	/**
	 * Binds only the key: position 1 of `DELETE ... WHERE id=?`.
	 */
	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, CargoScan scan) {
		statement.bindLong(1, scan.id);
	}

	/**
	 * Writes the 30 non-id columns at positions start+1 to start+30. With start 0 they fill the
	 * plain insert query at 1 to 30; bindToStatement passes 1 so they occupy 2 to 31 after id.
	 */
	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, CargoScan scan, int start) {
		Date date = scan.modificationDate;
		// A null date is bound as SQL NULL without calling the converter.
		Long dateValue = date != null ? this.dateConverter.getDBValue(date) : null;
		statement.bindNumberOrNull(start + 1, dateValue);
		statement.bindStringOrNull(start + 2, scan.configId);
		// Booleans are bound as 1 or 0 to match the INTEGER columns and the getBoolean reads in
		// loadFromCursor.
		long trueValue = 1;
		long flag = scan.getAllowStack() ? trueValue : 0;
		statement.bindLong(start + 3, flag);
		// Integer fields widen to long because DatabaseStatement binds only longs for integers;
		// the value itself does not change.
		statement.bindLong(start + 4, ((long)scan.getStackStatusHandling()));
		// A null log becomes an empty string here, so the barcodeLog column never receives NULL
		// from this binder.
		if(scan.getBarcodeLog() != null) {
			statement.bindString(start + 5, scan.getBarcodeLog());
		}
		else {
			statement.bindString(start + 5, "");
		}

		statement.bindStringOrNull(start + 6, scan.getBarcodeTracking());
		flag = scan.getSkipCargoBarcodeLevel() ? trueValue : 0;
		statement.bindLong(start + 7, flag);
		statement.bindLong(start + 8, ((long)scan.getMasterSingleHandling()));
		statement.bindLong(start + 9, ((long)scan.getDefaultTab()));
		statement.bindLong(start + 10, ((long)scan.getDefaultTabAfterStacking()));
		flag = scan.getShowBarcodeStates() ? trueValue : 0;
		statement.bindLong(start + 11, flag);
		statement.bindStringOrNull(start + 12, scan.getCargoBarcodeOrder());
		statement.bindStringOrNull(start + 13, scan.getSearchGroupKey());
		statement.bindStringOrNull(start + 14, scan.getAllowedTypes());
		statement.bindStringOrNull(start + 15, scan.getAllowedRegex());
		statement.bindStringOrNull(start + 16, scan.getStartsWithRegex());
		statement.bindStringOrNull(start + 17, scan.getEndsWithRegex());
		flag = scan.getCheckManualInput() ? trueValue : 0;
		statement.bindLong(start + 18, flag);
		flag = scan.getDisableManualInput() ? trueValue : 0;
		statement.bindLong(start + 19, flag);
		statement.bindStringOrNull(start + 20, scan.getAddBarcodeContainerElementId());
		statement.bindStringOrNull(start + 21, scan.getAvailableGroupsJson());
		flag = scan.getUseFirstAsDefault() ? trueValue : 0;
		statement.bindLong(start + 22, flag);
		flag = scan.getShowStackSummaryIcon() ? trueValue : 0;
		statement.bindLong(start + 23, flag);
		statement.bindLong(start + 24, ((long)scan.getReaderType()));
		statement.bindLong(start + 25, ((long)scan.getHiddenAreas()));
		statement.bindLong(start + 26, ((long)scan.getDefaultArea()));
		statement.bindLong(start + 27, ((long)scan.getScanDialogFlags()));
		statement.bindLong(start + 28, ((long)scan.getGroupSummaryPosition()));
		flag = scan.getHasStackableSubElements() ? trueValue : 0;
		statement.bindLong(start + 29, flag);
		flag = scan.isConsiderStacked() ? trueValue : 0;
		// Position start+30 is the last one; considerStacked is read through isConsiderStacked,
		// not a get-prefixed accessor.
		statement.bindLong(start + 30, flag);
	}

	/**
	 * Turns on the model cache that the insert, load, save, update and delete overrides keep in
	 * step with the table.
	 */
	@Override
	public final boolean cachingEnabled() {
		return true;
	}

	/**
	 * Fills the 31-placeholder compiled insert query: id at 1, then the other columns at 2 to 31
	 * through the offset of 1.
	 */
	@Override
	public final void bindToStatement(DatabaseStatement statement, CargoScan scan) {
		statement.bindLong(1, scan.id);
		this.bindToInsertStatement(statement, scan, 1);
	}

	/**
	 * Binds positions 1 to 31 in the same layout as bindToStatement, then the id again at 32 for
	 * the WHERE clause. The field bindings are duplicated here, so any column change must be made
	 * in both methods.
	 */
	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, CargoScan scan) {
		statement.bindLong(1, scan.id);
		Date date = scan.modificationDate;
		Long dateValue = date != null ? this.dateConverter.getDBValue(date) : null;
		statement.bindNumberOrNull(2, dateValue);
		statement.bindStringOrNull(3, scan.configId);
		long trueValue = 1;
		long flag = scan.getAllowStack() ? trueValue : 0;
		statement.bindLong(4, flag);
		statement.bindLong(5, ((long)scan.getStackStatusHandling()));
		// This matches the insert binder: a null log is stored as an empty string.
		if(scan.getBarcodeLog() != null) {
			statement.bindString(6, scan.getBarcodeLog());
		}
		else {
			statement.bindString(6, "");
		}

		statement.bindStringOrNull(7, scan.getBarcodeTracking());
		flag = scan.getSkipCargoBarcodeLevel() ? trueValue : 0;
		statement.bindLong(8, flag);
		statement.bindLong(9, ((long)scan.getMasterSingleHandling()));
		statement.bindLong(10, ((long)scan.getDefaultTab()));
		statement.bindLong(11, ((long)scan.getDefaultTabAfterStacking()));
		flag = scan.getShowBarcodeStates() ? trueValue : 0;
		statement.bindLong(12, flag);
		statement.bindStringOrNull(13, scan.getCargoBarcodeOrder());
		statement.bindStringOrNull(14, scan.getSearchGroupKey());
		statement.bindStringOrNull(15, scan.getAllowedTypes());
		statement.bindStringOrNull(16, scan.getAllowedRegex());
		statement.bindStringOrNull(17, scan.getStartsWithRegex());
		statement.bindStringOrNull(18, scan.getEndsWithRegex());
		flag = scan.getCheckManualInput() ? trueValue : 0;
		statement.bindLong(19, flag);
		flag = scan.getDisableManualInput() ? trueValue : 0;
		statement.bindLong(20, flag);
		statement.bindStringOrNull(21, scan.getAddBarcodeContainerElementId());
		statement.bindStringOrNull(22, scan.getAvailableGroupsJson());
		flag = scan.getUseFirstAsDefault() ? trueValue : 0;
		statement.bindLong(23, flag);
		flag = scan.getShowStackSummaryIcon() ? trueValue : 0;
		statement.bindLong(24, flag);
		statement.bindLong(25, ((long)scan.getReaderType()));
		statement.bindLong(26, ((long)scan.getHiddenAreas()));
		statement.bindLong(27, ((long)scan.getDefaultArea()));
		statement.bindLong(28, ((long)scan.getScanDialogFlags()));
		statement.bindLong(29, ((long)scan.getGroupSummaryPosition()));
		flag = scan.getHasStackableSubElements() ? trueValue : 0;
		statement.bindLong(30, flag);
		flag = scan.isConsiderStacked() ? trueValue : 0;
		statement.bindLong(31, flag);
		// This second id feeds `WHERE id=?`, so the update targets the row whose key the scan
		// currently holds.
		statement.bindLong(32, scan.id);
	}
}
