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
 * This is generated code. Please do not modify and instead use the extension-points provided by flow.
 * <br/>
 * <br/>TableClass: {@link Barcode}
 */
public final class Barcode_Table extends ModelAdapter<Barcode> {
  
  /**
   * Primary Key: The instance variables <br/> {@link Barcode#id}
   */
  public static final Property<Long> idProperty = new Property<Long>( Barcode.class, "id" );
  
  /**
   * Dates are stored as INTEGER; the converter is fetched from this adapter at query time because
   * the static field exists before any adapter instance does.
   */
  public static final TypeConvertedProperty<Long, Date> modificationDateProperty = new TypeConvertedProperty<>( Barcode.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter a( Class<?> modelClass ) {
          return ( ( Barcode_Table ) FlowManager.f( modelClass ) ).dateConverter;
        }
      } );
  
  public static final Property<String> configIdProperty = new Property<String>( Barcode.class,
    "configId" );
  
  public static final Property<Boolean> bulkSendProperty = new Property<Boolean>( Barcode.class, "bulkSend" );
  
  public static final Property<Integer> hideAreaFlagProperty = new Property<Integer>( Barcode.class, "hideAreaFlag" );
  
  public static final Property<Integer> defaultAreaProperty = new Property<Integer>( Barcode.class, "defaultArea" );
  
  public static final Property<String> allowedBarcodeTypesProperty = new Property<String>( Barcode.class, "allowedBarcodeTypes" );
  
  public static final Property<String> allowedBarcodeRegexProperty = new Property<String>( Barcode.class, "allowedBarcodeRegex" );
  
  public static final Property<String> startsWithRegexProperty = new Property<String>( Barcode.class, "startsWithRegex" );
  
  public static final Property<String> endsWithRegexProperty = new Property<String>( Barcode.class, "endsWithRegex" );
  
  public static final Property<Boolean> checkManualInputProperty = new Property<Boolean>( Barcode.class, "checkManualInput" );
  
  public static final Property<Boolean> disableManualInputProperty = new Property<Boolean>( Barcode.class, "disableManualInput" );
  
  public static final Property<Integer> maxAddCountProperty = new Property<Integer>( Barcode.class, "maxAddCount" );
  
  public static final Property<Boolean> useFirstAsDefaultProperty = new Property<Boolean>( Barcode.class, "useFirstAsDefault" );
  
  public static final Property<Integer> scanDialogFlagsProperty = new Property<Integer>( Barcode.class, "scanDialogFlags" );
  
  public static final Property<Integer> readerTypeProperty = new Property<Integer>( Barcode.class, "readerType" );
  
  /**
   * Order must match the column order of the CREATE, INSERT and UPDATE statements and the binding
   * positions below.
   */
  public static final IProperty[] allProperties = { idProperty, modificationDateProperty, configIdProperty, bulkSendProperty, hideAreaFlagProperty, defaultAreaProperty, allowedBarcodeTypesProperty, allowedBarcodeRegexProperty, startsWithRegexProperty, endsWithRegexProperty, checkManualInputProperty, disableManualInputProperty, maxAddCountProperty, useFirstAsDefaultProperty, scanDialogFlagsProperty, readerTypeProperty };
  
  /**
   * Non-unique index on configId, so several barcodes may share one config id.
   */
  public final static IndexProperty<Barcode> configIdIndex = new IndexProperty<>("barcode_configId", false, Barcode.class, configIdProperty);
  
  private final DateConverter dateConverter;
  

  // Other names the callers use for the same columns and indexes.
  public static final Property<Long> id = idProperty;
  public static final IndexProperty<Barcode> index_barcode_configId = configIdIndex;
  public Barcode_Table( DatabaseHolder holder, DatabaseDefinition databaseDefinition ) {
    super( databaseDefinition );
    // The adapter needs a DateConverter registered for Date; any other converter type fails this
    // cast at construction.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }
  
  @Override
  public final Number L( Barcode model ) {
    return model.id;
  }
  
  @Override
  protected CacheableListModelSaver E() {
    return new CacheableListModelSaver<Barcode>(e0());
  }
  
  @Override
  public final ModelSaver G() {
    return new AutoIncrementModelSaver<Barcode>();
  }
  
  @Override
  public final OperatorGroup p( Barcode model ) {
    OperatorGroup clause = OperatorGroup.a0();
    clause.W(idProperty.i(model.id));
    return clause;
  }
  
  @Override
  public final void u0( Barcode model, Number id ) {
    model.id = id.longValue();
  }
  
  @Override
  public final void u( FlowCursor cursor, Barcode model ) {
    model.id = cursor.p( "id" );
    
    final int columnIndex1 = cursor.getColumnIndex("modificationDate");
    // A missing column (index -1) or a NULL value both leave the date to the converter's null
    // handling instead of reading a long.
    if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
      
      model.modificationDate = dateConverter.c(cursor.getLong(columnIndex1));
    } else {
      
      model.modificationDate = dateConverter.c(null);
    }
    
    model.configId = cursor.t( "configId" );
    final int columnIndex3 = cursor.getColumnIndex("bulkSend");
    // A missing or NULL boolean column reads as false, matching how false is written as 0.
    if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
      model.bulkSend = cursor.b( columnIndex3
          );
    } else {
      model.bulkSend = false;
    }
    
    // The column names hideAreaFlag and maxAddCount differ from the fields they fill, hiddenAreas
    // and maxCount; a rename must change both sides.
    model.hiddenAreas = cursor.j( "hideAreaFlag" );
    
    model.defaultArea = cursor.j( "defaultArea" );
    
    model.allowedTypes = cursor.t( "allowedBarcodeTypes" );
    
    model.allowedRegex = cursor.t( "allowedBarcodeRegex" );
    
    model.startsWithRegex = cursor.t( "startsWithRegex" );
    
    model.endsWithRegex = cursor.t( "endsWithRegex" );
    final int columnIndex10 = cursor.getColumnIndex("checkManualInput");
    if (columnIndex10 != -1 && !cursor.isNull(columnIndex10)) {
      model.checkManualInput = cursor.b( columnIndex10
          );
    } else {
      model.checkManualInput = false;
    }
    
    final int columnIndex11 = cursor.getColumnIndex("disableManualInput");
    if (columnIndex11 != -1 && !cursor.isNull(columnIndex11)) {
      model.disableManualInput = cursor.b( columnIndex11
          );
    } else {
      model.disableManualInput = false;
    }
    
    model.maxCount = cursor.j( "maxAddCount" );
    final int columnIndex13 = cursor.getColumnIndex("useFirstAsDefault");
    if (columnIndex13 != -1 && !cursor.isNull(columnIndex13)) {
      model.useFirstAsDefault = cursor.b( columnIndex13
          );
    } else {
      model.useFirstAsDefault = false;
    }
    
    model.scanDialogFlags = cursor.j( "scanDialogFlags" );
    
    model.readerType = cursor.j( "readerType" );
    
    // Loading a row also pulls its item and state relations through the connection registered for
    // BarcodeItem.
    DatabaseWrapper databasewrapper = FlowManager.o( BarcodeItem.class );
    model.getItems( databasewrapper );
    model.getStates( databasewrapper );
  }
  
  @Override
  public final boolean k( Barcode model, DatabaseWrapper wrapper ) {
    // Ids of zero or below count as not yet stored, which makes a save insert rather than update;
    // the auto-increment column only hands out positive ids.
    return model.id > 0L;
  }
  
  @Override
  public final String[] D() {
    return new String[]{"`id`"};
  }
  
  public final Object idValueOf(Barcode model) {
    return model.id;
  }
  
  @Override
  public final Object S( Barcode model ) {
    return idValueOf(model);
  }
  
  @Override
  public final Object O( FlowCursor cursor ) {
    // Reads the primary key straight from the cursor so a cached instance can be found without
    // building a model.
    return cursor.getLong(cursor.getColumnIndex("id"));
  }
  
  @Override
  public final IProperty[] K() {
    return allProperties;
  }
  
  @Override
  public final void a( DatabaseStatement statement, Barcode model ) {
    statement.e(1, model.id);
  }
  
  @Override
  public final void x( DatabaseStatement statement, Barcode model) {
    statement.e(1, model.id);
    // The shared binder passes start 1 so its slots land at 2..16, after the id already bound at
    // 1; changing the offset shifts every column.
    h(statement, model, 1);
  }
  
  @Override
  public final void h(DatabaseStatement statement, Barcode model, int start) {
    Date modificationDate = model.modificationDate;
    // A null date is bound as SQL NULL instead of being passed to the converter.
    statement.h(start + 1, modificationDate != null ? dateConverter.a(modificationDate) : null);
    statement.g(start + 2, model.configId);
    // Booleans are stored as 1 or 0 in INTEGER columns; for example bulkSend true is written as
    // 1L.
    statement.e(start + 3, model.bulkSend ? 1L : 0L);
    
    statement.e(start + 4, model.hiddenAreas);
    
    statement.e(start + 5, model.defaultArea);
    statement.g(start + 6, model.allowedTypes);
    statement.g(start + 7, model.allowedRegex);
    statement.g(start + 8, model.startsWithRegex);
    statement.g(start + 9, model.endsWithRegex);
    statement.e(start + 10 , model.checkManualInput ? 1L : 0L);
    statement.e(start + 11 , model.disableManualInput ? 1L : 0L);
    
    statement.e(start + 12, model.maxCount);
    statement.e(start + 13 , model.useFirstAsDefault ? 1L : 0L);
    
    statement.e(start + 14, model.scanDialogFlags);
    
    statement.e(start + 15, model.readerType);
  }
  
  @Override
  public final boolean I( Barcode model, DatabaseWrapper wrapper ) {
    // The cache entry is removed before the row is deleted, so a failed delete still leaves the
    // cache without this barcode.
    d0().e(S(model));
    boolean success = super.I(model, wrapper);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.g(BarcodeItem.class).b(model.getItems(wrapper), wrapper);
    }
    // drop the cached relation lists of the deleted barcode
    model.items = null;
    
    if (model.getStates(wrapper) != null) {
      FlowManager.g(KvState.class).b(model.getStates(wrapper), wrapper);
    }
    model.states = null;
    
    return success;
  }
  
  @Override
  public final boolean y() {
    return true;
  }
  
  @Override
  public final long j0( Barcode model, DatabaseWrapper wrapper ) {
    // The cache is filled only after the insert, so the key read by S already holds the id the
    // insert assigned.
    long rowId = super.j0(model, wrapper);
    d0().a(S(model), model);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.g(BarcodeItem.class).f(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.g(KvState.class).f(model.getStates(wrapper), wrapper);
    }
    
    return rowId;
  }
  
  @Override
  public final void g( DatabaseStatement statement, Barcode model) {
    statement.e(1, model.id);
    
    Date modificationDate = model.modificationDate;
    statement.h(2, modificationDate != null ? dateConverter.a(modificationDate) : null);
    statement.g(3, model.configId);
    statement.e(4, model.bulkSend ? 1L : 0L);
    
    statement.e(5, model.hiddenAreas);
    
    statement.e(6, model.defaultArea);
    statement.g(7, model.allowedTypes);
    statement.g(8, model.allowedRegex);
    statement.g(9, model.startsWithRegex);
    statement.g(10, model.endsWithRegex);
    statement.e(11 , model.checkManualInput ? 1L : 0L);
    statement.e(12 , model.disableManualInput ? 1L : 0L);
    
    statement.e(13, model.maxCount);
    statement.e(14 , model.useFirstAsDefault ? 1L : 0L);
    
    statement.e(15, model.scanDialogFlags);
    
    statement.e(16, model.readerType);
    // The 17th slot fills the WHERE `id`=? of the UPDATE OR REPLACE statement; the first sixteen
    // follow its SET list in order.
    statement.e(17, model.id);
  }
  
  @Override
  public final void t( Barcode model, DatabaseWrapper wrapper ) {
    super.t(model, wrapper);
    d0().a(S(model), model);
  }
  
  @Override
  public final boolean m0( Barcode model ) {
    boolean success = super.m0(model);
    d0().a(S(model), model);
    
    // This overload takes no wrapper, so the relation lists are read and saved through the
    // connection registered for BarcodeItem.
    DatabaseWrapper databasewrapper = FlowManager.o( BarcodeItem.class );
    if (model.getItems(databasewrapper) != null) {
      FlowManager.g(BarcodeItem.class).o0(model.getItems(databasewrapper));
    }
    
    if (model.getStates(databasewrapper) != null) {
      FlowManager.g(KvState.class).o0(model.getStates(databasewrapper));
    }
    
    return success;
  }
  
  @Override
  public final boolean n0( Barcode model, DatabaseWrapper wrapper ) {
    boolean success = super.n0(model, wrapper);
    d0().a(S(model), model);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.g(BarcodeItem.class).d(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.g(KvState.class).d(model.getStates(wrapper), wrapper);
    }
    
    return success;
  }
  
  @Override
  public final boolean t0( Barcode model, DatabaseWrapper wrapper ) {
    boolean success = super.t0(model, wrapper);
    d0().a(S(model), model);
    
    if (model.getItems(wrapper) != null) {
      FlowManager.g(BarcodeItem.class).e(model.getItems(wrapper), wrapper);
    }
    
    if (model.getStates(wrapper) != null) {
      FlowManager.g(KvState.class).e(model.getStates(wrapper), wrapper);
    }
    
    return success;
  }
  
  @Override
  public final Class<Barcode> m() {
    return Barcode.class;
  }
  
  @Override
  public final String c() {
    return "`Barcode`";
  }
  
  @Override
  public final Barcode v() {
    return new Barcode();
  }
  
  @Override
  public final String h0() {
    // UPDATE OR REPLACE lets a change of id overwrite a row that already holds the new id instead
    // of failing.
    return "UPDATE OR REPLACE `Barcode` SET `id`=?,`modificationDate`=?,`configId`=?,`bulkSend`=?,`hideAreaFlag`=?,`defaultArea`=?,`allowedBarcodeTypes`=?,`allowedBarcodeRegex`=?,`startsWithRegex`=?,`endsWithRegex`=?,`checkManualInput`=?,`disableManualInput`=?,`maxAddCount`=?,`useFirstAsDefault`=?,`scanDialogFlags`=?,`readerType`=? WHERE `id`=?";
  }
  
  @Override
  public final ListModelLoader i() {
    return new SingleKeyCacheableListModelLoader<>(m());
  }
  
  @Override
  public final SingleModelLoader j() {
    return new SingleKeyCacheableModelLoader<>(m());
  }
  
  @Override
  public final String V() {
    // Binds all sixteen columns including id; with OR IGNORE a row whose id already exists is
    // skipped without an error.
    return "INSERT OR IGNORE INTO `Barcode`(`id`,`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String Y() {
    return "DELETE FROM `Barcode` WHERE `id`=?";
  }
  
  @Override
  public final String b0(){
    // Leaves id out so the auto-increment column assigns it; the bindings start at slot 1 with
    // modificationDate.
    return "INSERT OR IGNORE INTO `Barcode`(`modificationDate`,`configId`,`bulkSend`,`hideAreaFlag`,`defaultArea`,`allowedBarcodeTypes`,`allowedBarcodeRegex`,`startsWithRegex`,`endsWithRegex`,`checkManualInput`,`disableManualInput`,`maxAddCount`,`useFirstAsDefault`,`scanDialogFlags`,`readerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String W() {
    // AUTOINCREMENT keeps ids of deleted rows from being handed out again.
    return "CREATE TABLE IF NOT EXISTS `Barcode`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `modificationDate` INTEGER, `configId` TEXT, `bulkSend` INTEGER, `hideAreaFlag` INTEGER, `defaultArea` INTEGER, `allowedBarcodeTypes` TEXT, `allowedBarcodeRegex` TEXT, `startsWithRegex` TEXT, `endsWithRegex` TEXT, `checkManualInput` INTEGER, `disableManualInput` INTEGER, `maxAddCount` INTEGER, `useFirstAsDefault` INTEGER, `scanDialogFlags` INTEGER, `readerType` INTEGER)";
  }
  
  @Override
  public final int N() {
    // Upper bound on the number of cached Barcode instances.
    return 5000;
  }
}
