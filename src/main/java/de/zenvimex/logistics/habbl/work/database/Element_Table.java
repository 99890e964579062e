/*
 * Maps the Element model to the `Element` SQLite table through the ORM's ModelAdapter. It declares
 * one Property per column for building queries, and holds the CREATE, INSERT, UPDATE and DELETE
 * SQL. It also binds model fields to statement positions and reads cursor rows back into fields.
 * Rows are keyed by the pair (`id`, `contextKey`), and that pair, in that order, drives the
 * primary-key condition, the delete and update bindings and the cache keys. Every insert, save,
 * update and load also passes the model to the superclass model cache, and delete removes it from
 * that cache. Twenty-one columns hold ids of related rows, which are read back as stub objects
 * that carry only that id.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.queriable.CacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.CacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.sql.saveable.CacheableListModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;

import java.util.Date;

/**
 * Final adapter whose overrides the ORM superclass calls for every Element query and write. Column
 * order, the SQL strings and the bind positions are spread across several methods here, so a
 * schema change has to be made in each of them together.
 */
public final class Element_Table extends ModelAdapter<Element> {

    /**
     * Each Property pairs Element.class with one column name as written in the SQL below, so
     * callers can write conditions such as idProperty.eq(value) without spelling column names.
     * Where a model field name differs from its column, the Property uses the column name.
     */
    public static final Property idProperty = new Property<>(Element.class, "id");

    /**
     * Second half of the composite primary key; the model keeps this value in its subId field, not
     * in a field named contextKey.
     */
    public static final Property contextKeyProperty = new Property<>(Element.class, "contextKey");

    public static final Property referenceNumberProperty = new Property<>(Element.class, "referenceNumber");

    public static final Property titleProperty = new Property<>(Element.class, "title");

    public static final Property subtitleProperty = new Property<>(Element.class, "subtitle");

    /**
     * TEXT column read into model.typeKey and bound from it at position 6.
     */
    public static final Property elementViewTypeProperty = new Property<>(Element.class, "elementViewType");

    /**
     * INTEGER column bound with bindLong and read with getIntOrDefault, so the model field is a
     * plain int rather than a nullable number.
     */
    public static final Property elementTypeProperty = new Property<>(Element.class, "elementType");

    /**
     * TEXT column whose value the model holds in its kind field.
     */
    public static final Property viewPositionTypeProperty = new Property<>(Element.class, "viewPositionType");

    /**
     * INTEGER column that the model keeps in its position field, bound at position 9.
     */
    public static final Property sortPositionProperty = new Property<>(Element.class, "sortPosition");

    /**
     * Boolean flags such as this one are stored as INTEGER 1 or 0; a missing or NULL value reads
     * back as false.
     */
    public static final Property elementVisibleProperty = new Property<>(Element.class, "elementVisible");

    public static final Property elementActiveProperty = new Property<>(Element.class, "elementActive");

    /**
     * Stored from and read into model.flag, with the same 1/0 encoding as the other boolean
     * columns.
     */
    public static final Property hasUnsavedContextChangesProperty = new Property<>(Element.class, "hasUnsavedContextChanges");

    public static final Property parentIdProperty = new Property<>(Element.class, "parentId");

    /**
     * TEXT column that the model holds in its json field.
     */
    public static final Property statePayLoadProperty = new Property<>(Element.class, "statePayLoad");

    public static final Property previousStatePayLoadProperty = new Property<>(Element.class, "previousStatePayLoad");

    public static final Property subworkflowRootIdProperty = new Property<>(Element.class, "subworkflowRootId");

    /**
     * INTEGER column held in model.theme and bound with bindLong, so it is never written as NULL.
     */
    public static final Property siwdThemeProperty = new Property<>(Element.class, "siwdTheme");

    public static final Property titleMaxCountProperty = new Property<>(Element.class, "titleMaxCount");

    public static final Property subTitleMaxCountProperty = new Property<>(Element.class, "subTitleMaxCount");

    /**
     * Date columns use a TypeConvertedProperty whose getter looks the converter up lazily. It
     * fetches the adapter instance registered with FlowManager for the model class and reads its
     * dateConverter field, so the property can only convert values after FlowManager has created
     * this adapter. If a different adapter type were registered for the class, the cast would
     * throw.
     */
    public static final TypeConvertedProperty timestampProperty = new TypeConvertedProperty<>(Element.class, "timestamp", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
    return ((Element_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
    });

    /**
     * Same lazy converter lookup as the timestamp column; this column maps to
     * model.modificationDate under the same name.
     */
    public static final TypeConvertedProperty modificationDateProperty = new TypeConvertedProperty<>(Element.class, "modificationDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
    return ((Element_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
    });

    /**
     * First of the 21 foreign-key columns, all declared INTEGER. Each stores the id of a related
     * row, or NULL when the model has no related object for that slot.
     */
    public static final Property addressIdProperty = new Property<>(Element.class, "address_id");

    public static final Property articleIdProperty = new Property<>(Element.class, "article_id");

    public static final Property barcodeIdProperty = new Property<>(Element.class, "barcode_id");

    /**
     * Also exposed through the borderoPosition_id alias further down.
     */
    public static final Property borderoPositionIdProperty = new Property<>(Element.class, "borderoPosition_id");

    public static final Property cargoScanIdProperty = new Property<>(Element.class, "cargoScan_id");

    public static final Property cargoBarcodeIdProperty = new Property<>(Element.class, "cargoBarcode_id");

    public static final Property cameraIdProperty = new Property<>(Element.class, "camera_id");

    public static final Property checklistIdProperty = new Property<>(Element.class, "checklist_id");

    public static final Property documentIdProperty = new Property<>(Element.class, "document_id");

    /**
     * The model holds this related object in its location field rather than a field named
     * elementLocation.
     */
    public static final Property elementLocationIdProperty = new Property<>(Element.class, "elementLocation_id");

    public static final Property hyperLinkIdProperty = new Property<>(Element.class, "hyperLink_id");

    public static final Property intentIdProperty = new Property<>(Element.class, "intent_id");

    public static final Property phoneCallIdProperty = new Property<>(Element.class, "phoneCall_id");

    public static final Property signatureIdProperty = new Property<>(Element.class, "signature_id");

    public static final Property toggleStateIdProperty = new Property<>(Element.class, "toggleState_id");

    /**
     * Also exposed through the stateId alias; the model field is state.
     */
    public static final Property stateIdProperty = new Property<>(Element.class, "state_id");

    public static final Property workflowIdProperty = new Property<>(Element.class, "workflow_id");

    public static final Property textIdProperty = new Property<>(Element.class, "text_id");

    public static final Property userInputIdProperty = new Property<>(Element.class, "userInput_id");

    public static final Property packageExchangeIdProperty = new Property<>(Element.class, "packageExchange_id");

    /**
     * Last foreign-key column; bindToUpdateStatement() and bindToInsertStatement() bind it at
     * offset 42.
     */
    public static final Property stackSortIdProperty = new Property<>(Element.class, "stackSort_id");

    /**
     * Boolean column held in model.done; it has the alias isDone below.
     */
    public static final Property isDoneProperty = new Property<>(Element.class, "isDone");

    public static final Property hasResultProperty = new Property<>(Element.class, "hasResult");

    /**
     * Date column converted through the same DateConverter as timestamp and modificationDate.
     */
    public static final TypeConvertedProperty resultDateProperty = new TypeConvertedProperty<>(Element.class, "resultDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
    return ((Element_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
    });

    /**
     * Date column for model.doneDate, bound at offset 46.
     */
    public static final TypeConvertedProperty doneDateProperty = new TypeConvertedProperty<>(Element.class, "doneDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class modelClass) {
    return ((Element_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
    });

    /**
     * INTEGER column read with an explicit null default into model.sortIndex, so an absent value
     * stays null instead of becoming 0.
     */
    public static final Property numberProperty = new Property<>(Element.class, "number");

    /**
     * TEXT column whose value the model holds in extraData.
     */
    public static final Property referenceActionProperty = new Property<>(Element.class, "referenceAction");

    public static final Property imageResourceNameProperty = new Property<>(Element.class, "imageResourceName");

    /**
     * TEXT column held in model.symbolsJson.
     */
    public static final Property symbolsProperty = new Property<>(Element.class, "symbols");

    /**
     * TEXT column held in model.iconText.
     */
    public static final Property defaultPayloadProperty = new Property<>(Element.class, "defaultPayload");

    /**
     * TEXT column held in model.configurationId; it is the only column covered by the index
     * declared after allProperties.
     */
    public static final Property configIdProperty = new Property<>(Element.class, "configId");

    /**
     * REAL column. It is read as a float with getFloatOrDefault and written with bindDouble, so
     * values pass through float precision on each round trip.
     */
    public static final Property gpsLatitudeProperty = new Property<>(Element.class, "gpsLatitude");

    public static final Property gpsLongitudeProperty = new Property<>(Element.class, "gpsLongitude");

    /**
     * INTEGER column read into model.revision with a null default, so NULL stays null as it does
     * for `number`.
     */
    public static final Property stateCreationTypeProperty = new Property<>(Element.class, "stateCreationType");

    /**
     * Last column in table order: position 56 in both the insert and the update binding.
     */
    public static final Property showTimeStampProperty = new Property<>(Element.class, "showTimeStamp");

    /**
     * The order here is the table's column order. It must stay in step with getCompiledStatementQuery(), getCreationQuery(), getUpdateStatementQuery() and the
     * binding positions in bindToInsertStatement() and bindToUpdateStatement().
     */
    public static final IProperty[] allProperties = {idProperty, contextKeyProperty, referenceNumberProperty, titleProperty, subtitleProperty, elementViewTypeProperty, elementTypeProperty, viewPositionTypeProperty, sortPositionProperty, elementVisibleProperty, elementActiveProperty, hasUnsavedContextChangesProperty, parentIdProperty, statePayLoadProperty, previousStatePayLoadProperty, subworkflowRootIdProperty, siwdThemeProperty, titleMaxCountProperty, subTitleMaxCountProperty, timestampProperty, modificationDateProperty, addressIdProperty, articleIdProperty, barcodeIdProperty, borderoPositionIdProperty, cargoScanIdProperty, cargoBarcodeIdProperty, cameraIdProperty, checklistIdProperty, documentIdProperty, elementLocationIdProperty, hyperLinkIdProperty, intentIdProperty, phoneCallIdProperty, signatureIdProperty, toggleStateIdProperty, stateIdProperty, workflowIdProperty, textIdProperty, userInputIdProperty, packageExchangeIdProperty, stackSortIdProperty, isDoneProperty, hasResultProperty, resultDateProperty, doneDateProperty, numberProperty, referenceActionProperty, imageResourceNameProperty, symbolsProperty, defaultPayloadProperty, configIdProperty, gpsLatitudeProperty, gpsLongitudeProperty, stateCreationTypeProperty, showTimeStampProperty};

    /**
     * Index named element_configId over configId alone. The false argument marks it as not unique,
     * so many rows may share one configId.
     */
    public static final IndexProperty configIdIndex = new IndexProperty<>("element_configId", false, Element.class, configIdProperty);

    /**
     * Converter for every Date column, both when binding statements and when reading cursors. The
     * static property getters above reach it through the registered adapter instance.
     */
    private final DateConverter dateConverter;


    // Other names the callers use for the same columns and indexes.
    public static final Property id = idProperty;
    /**
     * Each alias points at the very same Property object as its target, so conditions built with
     * an alias and with the original name produce identical SQL.
     */
    public static final Property elementId = idProperty;
    public static final Property elementIdProperty = idProperty;
    public static final Property contextKey = contextKeyProperty;
    /**
     * Because subId and context both equal contextKeyProperty, a query written with either name
     * filters on the `contextKey` column.
     */
    public static final Property subId = contextKeyProperty;
    public static final Property context = contextKeyProperty;
    public static final Property elementType = elementTypeProperty;
    public static final Property elementActive = elementActiveProperty;
    public static final Property parentId = parentIdProperty;
    public static final Property borderoPosition_id = borderoPositionIdProperty;
    public static final Property intentId = intentIdProperty;
    public static final Property stateId = stateIdProperty;
    public static final Property isDone = isDoneProperty;
    public static final Property imageResourceName = imageResourceNameProperty;
    public static final Property configId = configIdProperty;
    /**
     * The index under a second name; it is the same IndexProperty object as configIdIndex.
     */
    public static final IndexProperty index_element_configId = configIdIndex;
    /**
     * Despite its name, this alias targets the `previousStatePayLoad` column, which the model
     * stores in its backupLabel field.
     */
    public static final Property backupLabel = previousStatePayLoadProperty;
    /**
     * The holder must already have a converter registered for java.util.Date, and that converter
     * must be a DateConverter; otherwise the cast throws and the adapter cannot be built.
     */
    public Element_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    /**
     * Passes the key from getCachingId(model) to getModelCache() before delegating to the superclass, so this happens
     * even when the superclass call then fails.
     */
    @Override
    public final boolean delete(Element model, DatabaseWrapper wrapper) {
        // getCachingId(model) reads the model's current elementId and subId. If those fields were
        // changed after the model was cached, this call targets the entry for the new pair, not
        // the old one.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    @Override
    public final boolean exists(Element model, DatabaseWrapper wrapper) {
        // Runs an existence query using the same two-column condition as getPrimaryConditionClause(). Null key fields go
        // into that condition as they are.
        return SQLite.selectCountOf().from(Element.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Fills the two-part key in the same order as createCachingColumns() and getPrimaryConditionClause(): index 0 is `id`, index 1 is
     * `contextKey`. The array must hold at least two slots. Swapping them would produce keys that
     * never match those built by getCachingColumnValuesFromCursor() from a cursor.
     */
    @Override
    public final Object[] getCachingColumnValuesFromModel(Object[] objects, Element model) {
        // elementId and subId are the model's fields for the `id` and `contextKey` columns. For
        // elementId "A" and subId "B", the array becomes ["A", "B"].
        objects[0] = model.elementId;
        objects[1] = model.subId;
        return objects;
    }

    @Override
    public final String[] createCachingColumns() {
        // Column names are given in backticks, in the same slot order used by both
        // getCachingColumnValues methods.
        return new String[]{"`id`", "`contextKey`"};
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Element model) {
        // Starts an empty condition group; the two and() calls below turn it into `id` = elementId
        // AND `contextKey` = subId, which exists() uses and which matches the WHERE clauses of the
        // delete and update SQL.
        OperatorGroup operatorGroup = OperatorGroup.clause();
        operatorGroup.and(idProperty.eq(model.elementId));
        operatorGroup.and(contextKeyProperty.eq(model.subId));
        return operatorGroup;
    }

    /**
     * The superclass runs first and only then is the model handed to getModelCache(). If the superclass
     * throws, that step is skipped.
     */
    @Override
    public final long insert(Element model, DatabaseWrapper wrapper) {
        // The row id from the superclass insert is returned unchanged; the cache step below does
        // not alter it.
        long rowId = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return rowId;
    }

    @Override
    public final void load(Element model, DatabaseWrapper wrapper) {
        // The superclass reloads the model's fields from the database first. The cache key is
        // therefore computed from the key fields as they stand after that reload.
        super.load(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
    }

    /**
     * Maps one cursor row onto the model. Several fields have names that differ from their
     * columns: typeKey is elementViewType, kind is viewPositionType, flag is
     * hasUnsavedContextChanges, json is statePayLoad, backupLabel is previousStatePayLoad,
     * description is subworkflowRootId, theme is siwdTheme, creationDate is timestamp, sortIndex
     * is number, extraData is referenceAction, iconText is defaultPayload, configurationId is
     * configId and revision is stateCreationType.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Element model) {
        // Text columns read with getStringOrDefault(name) come back as null when the column is
        // NULL or not in the projection.
        model.elementId = cursor.getStringOrDefault("id");
        model.subId = cursor.getStringOrDefault("contextKey");
        model.referenceNumber = cursor.getStringOrDefault("referenceNumber");
        model.title = cursor.getStringOrDefault("title");
        model.subtitle = cursor.getStringOrDefault("subtitle");
        model.typeKey = cursor.getStringOrDefault("elementViewType");
        // Integer columns read without an explicit default land in plain int fields, so a NULL or
        // missing value cannot arrive here as null.
        model.elementType = cursor.getIntOrDefault("elementType");
        model.kind = cursor.getStringOrDefault("viewPositionType");
        model.position = cursor.getIntOrDefault("sortPosition");
        // Boolean pattern used throughout: an index of -1 means the column is not in the cursor's
        // projection. Together with the NULL check, this makes both cases false, and any nonzero
        // stored value reads as true through getBoolean.
        int index1 = cursor.getColumnIndex("elementVisible");
        if (index1 != -1 && !cursor.isNull(index1)) {
            model.visible = cursor.getBoolean(index1);
        } else {
            model.visible = false;
        }
        int index2 = cursor.getColumnIndex("elementActive");
        if (index2 != -1 && !cursor.isNull(index2)) {
            model.enabled = cursor.getBoolean(index2);
        } else {
            model.enabled = false;
        }
        int index3 = cursor.getColumnIndex("hasUnsavedContextChanges");
        if (index3 != -1 && !cursor.isNull(index3)) {
            model.flag = cursor.getBoolean(index3);
        } else {
            model.flag = false;
        }
        model.parentId = cursor.getStringOrDefault("parentId");
        model.json = cursor.getStringOrDefault("statePayLoad");
        model.backupLabel = cursor.getStringOrDefault("previousStatePayLoad");
        model.description = cursor.getStringOrDefault("subworkflowRootId");
        model.theme = cursor.getIntOrDefault("siwdTheme");
        model.titleMaxCount = cursor.getIntOrDefault("titleMaxCount");
        model.subTitleMaxCount = cursor.getIntOrDefault("subTitleMaxCount");
        // Dates are stored as INTEGER and read with getLong. The converter turns that long into a
        // Date; when the column is absent or NULL, the converter is handed null and decides the
        // result.
        int index4 = cursor.getColumnIndex("timestamp");
        if (index4 != -1 && !cursor.isNull(index4)) {
            model.creationDate = dateConverter.getModelValue(cursor.getLong(index4));
        } else {
            model.creationDate = dateConverter.getModelValue(null);
        }
        int index5 = cursor.getColumnIndex("modificationDate");
        if (index5 != -1 && !cursor.isNull(index5)) {
            model.modificationDate = dateConverter.getModelValue(cursor.getLong(index5));
        } else {
            model.modificationDate = dateConverter.getModelValue(null);
        }
        // Related objects are rebuilt as fresh stubs carrying only the stored id; none of their
        // other fields are read here. When the id column is NULL or absent the reference becomes
        // null, so an earlier object on the same model is replaced either way.
        int index6 = cursor.getColumnIndex("address_id");
        if (index6 != -1 && !cursor.isNull(index6)) {
            model.address = new Address();
            model.address.id = cursor.getLong(index6);
        } else {
            model.address = null;
        }
        int index7 = cursor.getColumnIndex("article_id");
        if (index7 != -1 && !cursor.isNull(index7)) {
            model.article = new Article();
            model.article.id = cursor.getLong(index7);
        } else {
            model.article = null;
        }
        int index8 = cursor.getColumnIndex("barcode_id");
        if (index8 != -1 && !cursor.isNull(index8)) {
            model.barcode = new Barcode();
            model.barcode.id = cursor.getLong(index8);
        } else {
            model.barcode = null;
        }
        // Same stub rule for the bordero position; loading its other fields needs a separate query
        // against its own table.
        int index9 = cursor.getColumnIndex("borderoPosition_id");
        if (index9 != -1 && !cursor.isNull(index9)) {
            model.borderoPosition = new BorderoPosition();
            model.borderoPosition.id = cursor.getLong(index9);
        } else {
            model.borderoPosition = null;
        }
        int index10 = cursor.getColumnIndex("cargoScan_id");
        if (index10 != -1 && !cursor.isNull(index10)) {
            model.cargoScan = new CargoScan();
            model.cargoScan.id = cursor.getLong(index10);
        } else {
            model.cargoScan = null;
        }
        int index11 = cursor.getColumnIndex("cargoBarcode_id");
        if (index11 != -1 && !cursor.isNull(index11)) {
            model.cargoBarcode = new CargoBarcode();
            model.cargoBarcode.id = cursor.getLong(index11);
        } else {
            model.cargoBarcode = null;
        }
        int index12 = cursor.getColumnIndex("camera_id");
        if (index12 != -1 && !cursor.isNull(index12)) {
            model.camera = new Camera();
            model.camera.id = cursor.getLong(index12);
        } else {
            model.camera = null;
        }
        int index13 = cursor.getColumnIndex("checklist_id");
        if (index13 != -1 && !cursor.isNull(index13)) {
            model.checklist = new Checklist();
            model.checklist.id = cursor.getLong(index13);
        } else {
            model.checklist = null;
        }
        int index14 = cursor.getColumnIndex("document_id");
        if (index14 != -1 && !cursor.isNull(index14)) {
            model.document = new Document();
            model.document.id = cursor.getLong(index14);
        } else {
            model.document = null;
        }
        // The elementLocation_id column fills model.location, which matches the field
        // bindToInsertStatement() reads at offset 31.
        int index15 = cursor.getColumnIndex("elementLocation_id");
        if (index15 != -1 && !cursor.isNull(index15)) {
            model.location = new ElementLocation();
            model.location.id = cursor.getLong(index15);
        } else {
            model.location = null;
        }
        int index16 = cursor.getColumnIndex("hyperLink_id");
        if (index16 != -1 && !cursor.isNull(index16)) {
            model.hyperLink = new HyperLink();
            model.hyperLink.id = cursor.getLong(index16);
        } else {
            model.hyperLink = null;
        }
        int index17 = cursor.getColumnIndex("intent_id");
        if (index17 != -1 && !cursor.isNull(index17)) {
            model.intent = new Intent();
            model.intent.id = cursor.getLong(index17);
        } else {
            model.intent = null;
        }
        int index18 = cursor.getColumnIndex("phoneCall_id");
        if (index18 != -1 && !cursor.isNull(index18)) {
            model.phoneCall = new PhoneCall();
            model.phoneCall.id = cursor.getLong(index18);
        } else {
            model.phoneCall = null;
        }
        int index19 = cursor.getColumnIndex("signature_id");
        if (index19 != -1 && !cursor.isNull(index19)) {
            model.signature = new Signature();
            model.signature.id = cursor.getLong(index19);
        } else {
            model.signature = null;
        }
        int index20 = cursor.getColumnIndex("toggleState_id");
        if (index20 != -1 && !cursor.isNull(index20)) {
            model.toggleState = new ToggleState();
            model.toggleState.id = cursor.getLong(index20);
        } else {
            model.toggleState = null;
        }
        // State stubs follow the same rule; model.state is null unless state_id holds a value.
        int index21 = cursor.getColumnIndex("state_id");
        if (index21 != -1 && !cursor.isNull(index21)) {
            model.state = new State();
            model.state.id = cursor.getLong(index21);
        } else {
            model.state = null;
        }
        int index22 = cursor.getColumnIndex("workflow_id");
        if (index22 != -1 && !cursor.isNull(index22)) {
            model.workflow = new Workflow();
            model.workflow.id = cursor.getLong(index22);
        } else {
            model.workflow = null;
        }
        int index23 = cursor.getColumnIndex("text_id");
        if (index23 != -1 && !cursor.isNull(index23)) {
            model.text = new Text();
            model.text.id = cursor.getLong(index23);
        } else {
            model.text = null;
        }
        int index24 = cursor.getColumnIndex("userInput_id");
        if (index24 != -1 && !cursor.isNull(index24)) {
            model.userInput = new UserInput();
            model.userInput.id = cursor.getLong(index24);
        } else {
            model.userInput = null;
        }
        int index25 = cursor.getColumnIndex("packageExchange_id");
        if (index25 != -1 && !cursor.isNull(index25)) {
            model.packageExchange = new PackageExchange();
            model.packageExchange.id = cursor.getLong(index25);
        } else {
            model.packageExchange = null;
        }
        int index26 = cursor.getColumnIndex("stackSort_id");
        if (index26 != -1 && !cursor.isNull(index26)) {
            model.stackSort = new StackSort();
            model.stackSort.id = cursor.getLong(index26);
        } else {
            model.stackSort = null;
        }
        // isDone becomes model.done with the same absent-or-NULL-means-false rule as the other
        // flags.
        int index27 = cursor.getColumnIndex("isDone");
        if (index27 != -1 && !cursor.isNull(index27)) {
            model.done = cursor.getBoolean(index27);
        } else {
            model.done = false;
        }
        int index28 = cursor.getColumnIndex("hasResult");
        if (index28 != -1 && !cursor.isNull(index28)) {
            model.hasResult = cursor.getBoolean(index28);
        } else {
            model.hasResult = false;
        }
        // resultDate and doneDate use the same converter path as timestamp, including handing null
        // to the converter for a missing value.
        int index29 = cursor.getColumnIndex("resultDate");
        if (index29 != -1 && !cursor.isNull(index29)) {
            model.resultDate = dateConverter.getModelValue(cursor.getLong(index29));
        } else {
            model.resultDate = dateConverter.getModelValue(null);
        }
        int index30 = cursor.getColumnIndex("doneDate");
        if (index30 != -1 && !cursor.isNull(index30)) {
            model.doneDate = dateConverter.getModelValue(cursor.getLong(index30));
        } else {
            model.doneDate = dateConverter.getModelValue(null);
        }
        // Passing null as the default keeps sortIndex null when `number` is NULL or absent; the
        // binding methods write it back with bindNumberOrNull, so null survives a round trip.
        model.sortIndex = cursor.getIntOrDefault("number", null);
        model.extraData = cursor.getStringOrDefault("referenceAction");
        model.imageResourceName = cursor.getStringOrDefault("imageResourceName");
        model.symbolsJson = cursor.getStringOrDefault("symbols");
        model.iconText = cursor.getStringOrDefault("defaultPayload");
        model.configurationId = cursor.getStringOrDefault("configId");
        // Coordinates fall back to whatever default getFloatOrDefault supplies when the column is
        // NULL or absent; there is no null case for these fields.
        model.gpsLatitude = cursor.getFloatOrDefault("gpsLatitude");
        model.gpsLongitude = cursor.getFloatOrDefault("gpsLongitude");
        // stateCreationType becomes the nullable revision field, read the same way as sortIndex.
        model.revision = cursor.getIntOrDefault("stateCreationType", null);
        // The early return skips the false assignment below, so showTimeStamp is false only when
        // the column is missing or NULL, or when it stores 0.
        int index31 = cursor.getColumnIndex("showTimeStamp");
        if (index31 != -1 && !cursor.isNull(index31)) {
            model.showTimeStamp = cursor.getBoolean(index31);
            return;
        }
        model.showTimeStamp = false;
    }

    @Override
    public final Element newInstance() {
        // Creates an empty model; every field this adapter maps is then set by loadFromCursor() or
        // by the caller.
        return new Element();
    }

    /**
     * Reassigns only the 21 foreign-key references, using the same stub and null rules as loadFromCursor(). The
     * plain columns of the model are left as they were.
     */
    @Override
    public final void reloadRelationships(Element model, FlowCursor cursor) {
        // Reads the same 21 id columns in the same order as loadFromCursor(). Each reference is
        // replaced by a new stub or by null, so a fully loaded related object held by the model is
        // discarded here.
        int index1 = cursor.getColumnIndex("address_id");
        if (index1 != -1 && !cursor.isNull(index1)) {
            model.address = new Address();
            model.address.id = cursor.getLong(index1);
        } else {
            model.address = null;
        }
        int index2 = cursor.getColumnIndex("article_id");
        if (index2 != -1 && !cursor.isNull(index2)) {
            model.article = new Article();
            model.article.id = cursor.getLong(index2);
        } else {
            model.article = null;
        }
        int index3 = cursor.getColumnIndex("barcode_id");
        if (index3 != -1 && !cursor.isNull(index3)) {
            model.barcode = new Barcode();
            model.barcode.id = cursor.getLong(index3);
        } else {
            model.barcode = null;
        }
        // Bordero position stub, built the same way as in loadFromCursor().
        int index4 = cursor.getColumnIndex("borderoPosition_id");
        if (index4 != -1 && !cursor.isNull(index4)) {
            model.borderoPosition = new BorderoPosition();
            model.borderoPosition.id = cursor.getLong(index4);
        } else {
            model.borderoPosition = null;
        }
        int index5 = cursor.getColumnIndex("cargoScan_id");
        if (index5 != -1 && !cursor.isNull(index5)) {
            model.cargoScan = new CargoScan();
            model.cargoScan.id = cursor.getLong(index5);
        } else {
            model.cargoScan = null;
        }
        int index6 = cursor.getColumnIndex("cargoBarcode_id");
        if (index6 != -1 && !cursor.isNull(index6)) {
            model.cargoBarcode = new CargoBarcode();
            model.cargoBarcode.id = cursor.getLong(index6);
        } else {
            model.cargoBarcode = null;
        }
        int index7 = cursor.getColumnIndex("camera_id");
        if (index7 != -1 && !cursor.isNull(index7)) {
            model.camera = new Camera();
            model.camera.id = cursor.getLong(index7);
        } else {
            model.camera = null;
        }
        int index8 = cursor.getColumnIndex("checklist_id");
        if (index8 != -1 && !cursor.isNull(index8)) {
            model.checklist = new Checklist();
            model.checklist.id = cursor.getLong(index8);
        } else {
            model.checklist = null;
        }
        int index9 = cursor.getColumnIndex("document_id");
        if (index9 != -1 && !cursor.isNull(index9)) {
            model.document = new Document();
            model.document.id = cursor.getLong(index9);
        } else {
            model.document = null;
        }
        // Fills model.location from the elementLocation_id column.
        int index10 = cursor.getColumnIndex("elementLocation_id");
        if (index10 != -1 && !cursor.isNull(index10)) {
            model.location = new ElementLocation();
            model.location.id = cursor.getLong(index10);
        } else {
            model.location = null;
        }
        int index11 = cursor.getColumnIndex("hyperLink_id");
        if (index11 != -1 && !cursor.isNull(index11)) {
            model.hyperLink = new HyperLink();
            model.hyperLink.id = cursor.getLong(index11);
        } else {
            model.hyperLink = null;
        }
        int index12 = cursor.getColumnIndex("intent_id");
        if (index12 != -1 && !cursor.isNull(index12)) {
            model.intent = new Intent();
            model.intent.id = cursor.getLong(index12);
        } else {
            model.intent = null;
        }
        int index13 = cursor.getColumnIndex("phoneCall_id");
        if (index13 != -1 && !cursor.isNull(index13)) {
            model.phoneCall = new PhoneCall();
            model.phoneCall.id = cursor.getLong(index13);
        } else {
            model.phoneCall = null;
        }
        int index14 = cursor.getColumnIndex("signature_id");
        if (index14 != -1 && !cursor.isNull(index14)) {
            model.signature = new Signature();
            model.signature.id = cursor.getLong(index14);
        } else {
            model.signature = null;
        }
        int index15 = cursor.getColumnIndex("toggleState_id");
        if (index15 != -1 && !cursor.isNull(index15)) {
            model.toggleState = new ToggleState();
            model.toggleState.id = cursor.getLong(index15);
        } else {
            model.toggleState = null;
        }
        // State stub; a NULL state_id leaves model.state null.
        int index16 = cursor.getColumnIndex("state_id");
        if (index16 != -1 && !cursor.isNull(index16)) {
            model.state = new State();
            model.state.id = cursor.getLong(index16);
        } else {
            model.state = null;
        }
        int index17 = cursor.getColumnIndex("workflow_id");
        if (index17 != -1 && !cursor.isNull(index17)) {
            model.workflow = new Workflow();
            model.workflow.id = cursor.getLong(index17);
        } else {
            model.workflow = null;
        }
        int index18 = cursor.getColumnIndex("text_id");
        if (index18 != -1 && !cursor.isNull(index18)) {
            model.text = new Text();
            model.text.id = cursor.getLong(index18);
        } else {
            model.text = null;
        }
        int index19 = cursor.getColumnIndex("userInput_id");
        if (index19 != -1 && !cursor.isNull(index19)) {
            model.userInput = new UserInput();
            model.userInput.id = cursor.getLong(index19);
        } else {
            model.userInput = null;
        }
        int index20 = cursor.getColumnIndex("packageExchange_id");
        if (index20 != -1 && !cursor.isNull(index20)) {
            model.packageExchange = new PackageExchange();
            model.packageExchange.id = cursor.getLong(index20);
        } else {
            model.packageExchange = null;
        }
        // The stub is assigned and the method returns early, so the null assignment below runs
        // only when stackSort_id is absent or NULL.
        int index21 = cursor.getColumnIndex("stackSort_id");
        if (index21 != -1 && !cursor.isNull(index21)) {
            model.stackSort = new StackSort();
            model.stackSort.id = cursor.getLong(index21);
            return;
        }
        model.stackSort = null;
    }

    /**
     * The superclass result is kept, and the model is passed to getModelCache() under its key regardless of
     * the result.
     */
    @Override
    public final boolean save(Element model) {
        // Unlike the overload that takes a wrapper, this one lets the superclass choose the
        // database wrapper.
        boolean exists = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return exists;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, not a copy, so writing into the result would
        // change the column list every other caller sees.
        return allProperties;
    }

    @Override
    public final boolean save(Element model, DatabaseWrapper wrapper) {
        // Same as the single-argument save, except that the caller supplies the wrapper, which
        // lets it run inside the caller's transaction.
        boolean success = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    @Override
    public final boolean update(Element model, DatabaseWrapper wrapper) {
        // The update result is returned as is, while the cache step runs for either value,
        // matching both save methods.
        boolean success = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return success;
    }

    @Override
    public final IMultiKeyCacheConverter getCacheConverter() {
        // The model class supplies the converter that turns the two-slot key array from
        // getCachingColumnValuesFromModel() or getCachingColumnValuesFromCursor() into one cache
        // key.
        return Element.cacheKeyConverter;
    }

    @Override
    public final int getCacheSize() {
        // A fixed size for this table's model cache; it does not depend on how many rows the table
        // holds.
        return 500;
    }

    /**
     * Builds the same two-part key as getCachingColumnValuesFromModel(), but from a cursor, so both functions must keep the same
     * slot order. Both columns must be present in the cursor's projection.
     */
    @Override
    public final Object[] getCachingColumnValuesFromCursor(Object[] objects, FlowCursor cursor) {
        // Reads by column index without checking for -1, so a projection that leaves out `id` or
        // `contextKey` cannot produce a key here.
        objects[0] = cursor.getString(cursor.getColumnIndex("id"));
        objects[1] = cursor.getString(cursor.getColumnIndex("contextKey"));
        return objects;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // OR IGNORE means that inserting a model whose (`id`, `contextKey`) pair already exists
        // leaves the stored row unchanged and reports no error. The column list and the 56
        // placeholders must keep the same order as bindToInsertStatement() and allProperties, or values land in the
        // wrong columns.
        return "INSERT OR IGNORE INTO `Element`(`id`,`contextKey`,`referenceNumber`,`title`,`subtitle`,`elementViewType`,`elementType`,`viewPositionType`,`sortPosition`,`elementVisible`,`elementActive`,`hasUnsavedContextChanges`,`parentId`,`statePayLoad`,`previousStatePayLoad`,`subworkflowRootId`,`siwdTheme`,`titleMaxCount`,`subTitleMaxCount`,`timestamp`,`modificationDate`,`address_id`,`article_id`,`barcode_id`,`borderoPosition_id`,`cargoScan_id`,`cargoBarcode_id`,`camera_id`,`checklist_id`,`document_id`,`elementLocation_id`,`hyperLink_id`,`intent_id`,`phoneCall_id`,`signature_id`,`toggleState_id`,`state_id`,`workflow_id`,`text_id`,`userInput_id`,`packageExchange_id`,`stackSort_id`,`isDone`,`hasResult`,`resultDate`,`doneDate`,`number`,`referenceAction`,`imageResourceName`,`symbols`,`defaultPayload`,`configId`,`gpsLatitude`,`gpsLongitude`,`stateCreationType`,`showTimeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so a column added to this
        // string reaches only databases created afterwards. The columns are appended in
        // allProperties order.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `");
        sb.append("Element");
        sb.append("`(`");
        sb.append("id");
        // Column types follow the model fields: strings are TEXT, and ints, booleans, dates and
        // foreign-key ids are INTEGER.
        sb.append("` TEXT, `");
        sb.append("contextKey");
        sb.append("` TEXT, `");
        sb.append("referenceNumber");
        sb.append("` TEXT, `");
        sb.append("title");
        sb.append("` TEXT, `");
        sb.append("subtitle");
        sb.append("` TEXT, `");
        sb.append("elementViewType");
        sb.append("` TEXT, `");
        sb.append("elementType");
        sb.append("` INTEGER, `");
        sb.append("viewPositionType");
        sb.append("` TEXT, `");
        sb.append("sortPosition");
        sb.append("` INTEGER, `");
        sb.append("elementVisible");
        sb.append("` INTEGER, `");
        sb.append("elementActive");
        sb.append("` INTEGER, `");
        sb.append("hasUnsavedContextChanges");
        sb.append("` INTEGER, `");
        sb.append("parentId");
        sb.append("` TEXT, `");
        sb.append("statePayLoad");
        sb.append("` TEXT, `");
        sb.append("previousStatePayLoad");
        sb.append("` TEXT, `");
        sb.append("subworkflowRootId");
        sb.append("` TEXT, `");
        sb.append("siwdTheme");
        sb.append("` INTEGER, `");
        sb.append("titleMaxCount");
        sb.append("` INTEGER, `");
        sb.append("subTitleMaxCount");
        sb.append("` INTEGER, `");
        // Dates are declared INTEGER because the bindings store the converter's Long and
        // loadFromCursor() reads them back with getLong.
        sb.append("timestamp");
        sb.append("` INTEGER, `");
        sb.append("modificationDate");
        sb.append("` INTEGER, `");
        // The 21 foreign-key columns are plain INTEGER columns here; their constraints are
        // declared after the primary key.
        sb.append("address_id");
        sb.append("` INTEGER, `");
        sb.append("article_id");
        sb.append("` INTEGER, `");
        sb.append("barcode_id");
        sb.append("` INTEGER, `");
        sb.append("borderoPosition_id");
        sb.append("` INTEGER, `");
        sb.append("cargoScan_id");
        sb.append("` INTEGER, `");
        sb.append("cargoBarcode_id");
        sb.append("` INTEGER, `");
        sb.append("camera_id");
        sb.append("` INTEGER, `");
        sb.append("checklist_id");
        sb.append("` INTEGER, `");
        sb.append("document_id");
        sb.append("` INTEGER, `");
        sb.append("elementLocation_id");
        sb.append("` INTEGER, `");
        sb.append("hyperLink_id");
        sb.append("` INTEGER, `");
        sb.append("intent_id");
        sb.append("` INTEGER, `");
        sb.append("phoneCall_id");
        sb.append("` INTEGER, `");
        sb.append("signature_id");
        sb.append("` INTEGER, `");
        sb.append("toggleState_id");
        sb.append("` INTEGER, `");
        sb.append("state_id");
        sb.append("` INTEGER, `");
        sb.append("workflow_id");
        sb.append("` INTEGER, `");
        sb.append("text_id");
        sb.append("` INTEGER, `");
        sb.append("userInput_id");
        sb.append("` INTEGER, `");
        sb.append("packageExchange_id");
        sb.append("` INTEGER, `");
        sb.append("stackSort_id");
        sb.append("` INTEGER, `");
        sb.append("isDone");
        sb.append("` INTEGER, `");
        sb.append("hasResult");
        sb.append("` INTEGER, `");
        sb.append("resultDate");
        sb.append("` INTEGER, `");
        sb.append("doneDate");
        sb.append("` INTEGER, `");
        // INTEGER column whose NULL value is kept: it is bound with bindNumberOrNull and read with
        // a null default.
        sb.append("number");
        sb.append("` INTEGER, `");
        sb.append("referenceAction");
        sb.append("` TEXT, `");
        sb.append("imageResourceName");
        sb.append("` TEXT, `");
        sb.append("symbols");
        sb.append("` TEXT, `");
        sb.append("defaultPayload");
        sb.append("` TEXT, `");
        sb.append("configId");
        sb.append("` TEXT, `");
        // The only REAL columns; the bindings write them with bindDouble.
        sb.append("gpsLatitude");
        sb.append("` REAL, `");
        sb.append("gpsLongitude");
        sb.append("` REAL, `");
        sb.append("stateCreationType");
        sb.append("` INTEGER, `");
        sb.append("showTimeStamp");
        // The composite key (`id`, `contextKey`) is what makes INSERT OR IGNORE skip duplicate
        // pairs. getPrimaryConditionClause(), the delete SQL and the update WHERE clause all match
        // rows on the same two columns.
        sb.append("` INTEGER, PRIMARY KEY(`");
        sb.append("id");
        sb.append("`, `");
        sb.append("contextKey");
        // Each foreign key points at the `id` column of the related type's table. ON UPDATE and ON
        // DELETE NO ACTION mean that changes to a referenced row are not carried into these id
        // columns.
        sb.append("`), FOREIGN KEY(`");
        sb.append("address_id");
        sb.append("`) REFERENCES ");
        // The referenced table name is resolved through FlowManager each time the query is built,
        // so every related model class must be registered with FlowManager by then.
        sb.append(FlowManager.getTableName(Address.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("article_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Article.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("barcode_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Barcode.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("borderoPosition_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(BorderoPosition.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("cargoScan_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(CargoScan.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("cargoBarcode_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(CargoBarcode.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("camera_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Camera.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("checklist_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Checklist.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("document_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Document.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("elementLocation_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(ElementLocation.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("hyperLink_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(HyperLink.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("intent_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Intent.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("phoneCall_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(PhoneCall.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("signature_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Signature.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("toggleState_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(ToggleState.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("state_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(State.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("workflow_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Workflow.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("text_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(Text.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("userInput_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(UserInput.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("packageExchange_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(PackageExchange.class));
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`");
        sb.append("stackSort_id");
        sb.append("`) REFERENCES ");
        sb.append(FlowManager.getTableName(StackSort.class));
        // The statement closes after the stackSort constraint, so a new foreign key has to be
        // inserted before this final append.
        sb.append("(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);");
        return sb.toString();
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by both key columns, bound by bindToDeleteStatement() in the same order.
        return "DELETE FROM `Element` WHERE `id`=? AND `contextKey`=?";
    }

    @Override
    public final String getTableName() {
        return "`Element`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The update statement sets all 56 columns, including `id` and `contextKey`, and then
        // matches the row on the same pair in the WHERE clause. That makes 58 placeholders, bound
        // by bindToUpdateStatement() in that order. OR REPLACE means that if the new key pair collides with another
        // row, that row is removed instead of the update failing.
        return "UPDATE OR REPLACE `Element` SET `id`=?,`contextKey`=?,`referenceNumber`=?,`title`=?,`subtitle`=?,`elementViewType`=?,`elementType`=?,`viewPositionType`=?,`sortPosition`=?,`elementVisible`=?,`elementActive`=?,`hasUnsavedContextChanges`=?,`parentId`=?,`statePayLoad`=?,`previousStatePayLoad`=?,`subworkflowRootId`=?,`siwdTheme`=?,`titleMaxCount`=?,`subTitleMaxCount`=?,`timestamp`=?,`modificationDate`=?,`address_id`=?,`article_id`=?,`barcode_id`=?,`borderoPosition_id`=?,`cargoScan_id`=?,`cargoBarcode_id`=?,`camera_id`=?,`checklist_id`=?,`document_id`=?,`elementLocation_id`=?,`hyperLink_id`=?,`intent_id`=?,`phoneCall_id`=?,`signature_id`=?,`toggleState_id`=?,`state_id`=?,`workflow_id`=?,`text_id`=?,`userInput_id`=?,`packageExchange_id`=?,`stackSort_id`=?,`isDone`=?,`hasResult`=?,`resultDate`=?,`doneDate`=?,`number`=?,`referenceAction`=?,`imageResourceName`=?,`symbols`=?,`defaultPayload`=?,`configId`=?,`gpsLatitude`=?,`gpsLongitude`=?,`stateCreationType`=?,`showTimeStamp`=? WHERE `id`=? AND `contextKey`=?";
    }

    /**
     * Both loaders are the cacheable variants, built for the model class returned by getModelClass().
     */
    @Override
    public final ListModelLoader createListModelLoader() {
        return new CacheableListModelLoader<>(getModelClass());
    }

    @Override
    public final SingleModelLoader createSingleModelLoader() {
        return new CacheableModelLoader<>(getModelClass());
    }

    @Override
    public final Class getModelClass() {
        return Element.class;
    }

    /**
     * Binds only the two key columns, for the DELETE statement in getDeleteStatementQuery(). `id` must be at position 1
     * and `contextKey` at 2.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Element model) {
        // Uses the model's current key fields, so a model whose elementId or subId was changed
        // after loading deletes the row under the new pair, not the old one.
        statement.bindStringOrNull(1, model.elementId);
        statement.bindStringOrNull(2, model.subId);
    }

    /**
     * Binds all 56 columns starting after the offset `start`. With start = 0, `id` is at position
     * 1 and showTimeStamp at 56. The order must match getCompiledStatementQuery() and allProperties exactly.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Element model, int start) {
        // With a nonzero start, for example start = 2, `id` lands at position 3, `contextKey` at 4
        // and showTimeStamp at 58, which lets the same binding fill a statement that has leading
        // parameters.
        statement.bindStringOrNull(start + 1, model.elementId);
        statement.bindStringOrNull(start + 2, model.subId);
        statement.bindStringOrNull(start + 3, model.referenceNumber);
        statement.bindStringOrNull(start + 4, model.title);
        statement.bindStringOrNull(start + 5, model.subtitle);
        statement.bindStringOrNull(start + 6, model.typeKey);
        // The int fields elementType, position, theme and the two max counts are widened to long
        // and always bound, so these columns are never written as NULL.
        statement.bindLong(start + 7, model.elementType);
        statement.bindStringOrNull(start + 8, model.kind);
        statement.bindLong(start + 9, model.position);
        // unsavedChangesValue and hasResultValue start at 1 and are cleared when their flag is
        // false, which gives the same 1/0 result as the ternaries used for visible and enabled.
        long unsavedChangesValue = 1;
        long hasResultValue = 1;
        long visibleValue = model.visible ? 1 : 0;
        statement.bindLong(start + 10, visibleValue);
        long activeValue = model.enabled ? 1 : 0;
        statement.bindLong(start + 11, activeValue);
        if (!model.flag) {
            unsavedChangesValue = 0;
        }
        statement.bindLong(start + 12, unsavedChangesValue);
        statement.bindStringOrNull(start + 13, model.parentId);
        statement.bindStringOrNull(start + 14, model.json);
        statement.bindStringOrNull(start + 15, model.backupLabel);
        statement.bindStringOrNull(start + 16, model.description);
        statement.bindLong(start + 17, model.theme);
        statement.bindLong(start + 18, model.titleMaxCount);
        statement.bindLong(start + 19, model.subTitleMaxCount);
        Date timestampDate = model.creationDate;
        // doneDateValue stays null unless model.doneDate is set further down; a null Long binds as
        // NULL through bindNumberOrNull.
        Long doneDateValue = null;
        // A null Date binds NULL. Otherwise the converter's Long is bound, which is the form loadFromCursor()
        // reads back with getLong.
        statement.bindNumberOrNull(start + 20, timestampDate != null ? dateConverter.getDBValue(timestampDate) : null);
        Date modificationDate = model.modificationDate;
        statement.bindNumberOrNull(start + 21, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
        // Each related object contributes only its id: a present object binds that id as a long,
        // and a missing one binds NULL. The related row itself is not written by this method.
        ElementTypeBaseModel addressModel = model.address;
        if (addressModel != null) {
            statement.bindLong(start + 22, addressModel.id);
        } else {
            statement.bindNull(start + 22);
        }
        ElementTypeBaseModel articleModel = model.article;
        if (articleModel != null) {
            statement.bindLong(start + 23, articleModel.id);
        } else {
            statement.bindNull(start + 23);
        }
        ElementTypeBaseModel barcodeModel = model.barcode;
        if (barcodeModel != null) {
            statement.bindLong(start + 24, barcodeModel.id);
        } else {
            statement.bindNull(start + 24);
        }
        // Bordero position id at offset 25, the same slot as the column's place in
        // getCompiledStatementQuery().
        ElementTypeBaseModel borderoPositionModel = model.borderoPosition;
        if (borderoPositionModel != null) {
            statement.bindLong(start + 25, borderoPositionModel.id);
        } else {
            statement.bindNull(start + 25);
        }
        ElementTypeBaseModel cargoScanModel = model.cargoScan;
        if (cargoScanModel != null) {
            statement.bindLong(start + 26, cargoScanModel.id);
        } else {
            statement.bindNull(start + 26);
        }
        ElementTypeBaseModel cargoBarcodeModel = model.cargoBarcode;
        if (cargoBarcodeModel != null) {
            statement.bindLong(start + 27, cargoBarcodeModel.id);
        } else {
            statement.bindNull(start + 27);
        }
        ElementTypeBaseModel cameraModel = model.camera;
        if (cameraModel != null) {
            statement.bindLong(start + 28, cameraModel.id);
        } else {
            statement.bindNull(start + 28);
        }
        ElementTypeBaseModel checklistModel = model.checklist;
        if (checklistModel != null) {
            statement.bindLong(start + 29, checklistModel.id);
        } else {
            statement.bindNull(start + 29);
        }
        ElementTypeBaseModel documentModel = model.document;
        if (documentModel != null) {
            statement.bindLong(start + 30, documentModel.id);
        } else {
            statement.bindNull(start + 30);
        }
        // model.location feeds the elementLocation_id column at offset 31.
        ElementTypeBaseModel locationModel = model.location;
        if (locationModel != null) {
            statement.bindLong(start + 31, locationModel.id);
        } else {
            statement.bindNull(start + 31);
        }
        ElementTypeBaseModel hyperLinkModel = model.hyperLink;
        if (hyperLinkModel != null) {
            statement.bindLong(start + 32, hyperLinkModel.id);
        } else {
            statement.bindNull(start + 32);
        }
        ElementTypeBaseModel intentModel = model.intent;
        if (intentModel != null) {
            statement.bindLong(start + 33, intentModel.id);
        } else {
            statement.bindNull(start + 33);
        }
        ElementTypeBaseModel phoneCallModel = model.phoneCall;
        if (phoneCallModel != null) {
            statement.bindLong(start + 34, phoneCallModel.id);
        } else {
            statement.bindNull(start + 34);
        }
        ElementTypeBaseModel signatureModel = model.signature;
        if (signatureModel != null) {
            statement.bindLong(start + 35, signatureModel.id);
        } else {
            statement.bindNull(start + 35);
        }
        ElementTypeBaseModel toggleStateModel = model.toggleState;
        if (toggleStateModel != null) {
            statement.bindLong(start + 36, toggleStateModel.id);
        } else {
            statement.bindNull(start + 36);
        }
        // State id at offset 37; a null state binds NULL.
        ElementTypeBaseModel stateModel = model.state;
        if (stateModel != null) {
            statement.bindLong(start + 37, stateModel.id);
        } else {
            statement.bindNull(start + 37);
        }
        ElementTypeBaseModel workflowModel = model.workflow;
        if (workflowModel != null) {
            statement.bindLong(start + 38, workflowModel.id);
        } else {
            statement.bindNull(start + 38);
        }
        ElementTypeBaseModel textModel = model.text;
        if (textModel != null) {
            statement.bindLong(start + 39, textModel.id);
        } else {
            statement.bindNull(start + 39);
        }
        ElementTypeBaseModel userInputModel = model.userInput;
        if (userInputModel != null) {
            statement.bindLong(start + 40, userInputModel.id);
        } else {
            statement.bindNull(start + 40);
        }
        ElementTypeBaseModel packageExchangeModel = model.packageExchange;
        if (packageExchangeModel != null) {
            statement.bindLong(start + 41, packageExchangeModel.id);
        } else {
            statement.bindNull(start + 41);
        }
        // Last foreign key, at offset 42; the boolean and date columns follow from offset 43.
        ElementTypeBaseModel stackSortModel = model.stackSort;
        if (stackSortModel != null) {
            statement.bindLong(start + 42, stackSortModel.id);
        } else {
            statement.bindNull(start + 42);
        }
        // done binds as 1 when true and 0 when false.
        long doneValue = model.done ? 1 : 0;
        statement.bindLong(start + 43, doneValue);
        // hasResultValue was set to 1 near the top of the method; clearing it here makes it 0 for
        // a false hasResult, so for example hasResult = true binds 1 at offset 44.
        if (!model.hasResult) {
            hasResultValue = 0;
        }
        statement.bindLong(start + 44, hasResultValue);
        Date resultDate = model.resultDate;
        statement.bindNumberOrNull(start + 45, resultDate != null ? dateConverter.getDBValue(resultDate) : null);
        Date doneDate = model.doneDate;
        // The converter is called only for a non-null Date, so it never receives null during
        // binding.
        if (doneDate != null) {
            doneDateValue = dateConverter.getDBValue(doneDate);
        }
        statement.bindNumberOrNull(start + 46, doneDateValue);
        // sortIndex and revision are bound as nullable values, matching how loadFromCursor() reads them back.
        statement.bindNumberOrNull(start + 47, model.sortIndex);
        statement.bindStringOrNull(start + 48, model.extraData);
        statement.bindStringOrNull(start + 49, model.imageResourceName);
        statement.bindStringOrNull(start + 50, model.symbolsJson);
        statement.bindStringOrNull(start + 51, model.iconText);
        statement.bindStringOrNull(start + 52, model.configurationId);
        // The float coordinates are widened to double for binding, while loadFromCursor() reads
        // them back as floats.
        statement.bindDouble(start + 53, model.gpsLatitude);
        statement.bindDouble(start + 54, model.gpsLongitude);
        statement.bindNumberOrNull(start + 55, model.revision);
        // showTimeStamp binds 1 or 0 at offset 56, the last column of the insert.
        statement.bindLong(start + 56, model.showTimeStamp ? 1 : 0);
    }

    @Override
    public final boolean cachingEnabled() {
        // Always on for this table, which is why every write and load override above touches
        // getModelCache().
        return true;
    }

    /**
     * Binds the update statement from getUpdateStatementQuery(). Positions 1 to 56 follow the table's column order, and
     * 57 to 58 repeat the key pair for the WHERE clause. Adding a column means shifting the two
     * key positions as well.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Element model) {
        // Positions here are absolute with no start offset, because the update SQL has no leading
        // parameters.
        statement.bindStringOrNull(1, model.elementId);
        statement.bindStringOrNull(2, model.subId);
        statement.bindStringOrNull(3, model.referenceNumber);
        statement.bindStringOrNull(4, model.title);
        statement.bindStringOrNull(5, model.subtitle);
        statement.bindStringOrNull(6, model.typeKey);
        statement.bindLong(7, model.elementType);
        statement.bindStringOrNull(8, model.kind);
        statement.bindLong(9, model.position);
        // Same encoding as in bindToInsertStatement(): each flag becomes 1 when set and 0 otherwise.
        long unsavedChangesValue = 1;
        long hasResultValue = 1;
        long visibleValue = model.visible ? 1 : 0;
        statement.bindLong(10, visibleValue);
        long activeValue = model.enabled ? 1 : 0;
        statement.bindLong(11, activeValue);
        if (!model.flag) {
            unsavedChangesValue = 0;
        }
        statement.bindLong(12, unsavedChangesValue);
        statement.bindStringOrNull(13, model.parentId);
        statement.bindStringOrNull(14, model.json);
        statement.bindStringOrNull(15, model.backupLabel);
        statement.bindStringOrNull(16, model.description);
        statement.bindLong(17, model.theme);
        statement.bindLong(18, model.titleMaxCount);
        statement.bindLong(19, model.subTitleMaxCount);
        Date timestampDate = model.creationDate;
        Long doneDateValue = null;
        // Date handling matches the insert binding: a null Date binds NULL, and any other value
        // binds the converter's Long.
        statement.bindNumberOrNull(20, timestampDate != null ? dateConverter.getDBValue(timestampDate) : null);
        Date modificationDate = model.modificationDate;
        statement.bindNumberOrNull(21, modificationDate != null ? dateConverter.getDBValue(modificationDate) : null);
        // Related objects bind their id, or NULL when absent, at the same positions 22 to 42 as in
        // the insert binding with start = 0.
        ElementTypeBaseModel addressModel = model.address;
        if (addressModel != null) {
            statement.bindLong(22, addressModel.id);
        } else {
            statement.bindNull(22);
        }
        ElementTypeBaseModel articleModel = model.article;
        if (articleModel != null) {
            statement.bindLong(23, articleModel.id);
        } else {
            statement.bindNull(23);
        }
        ElementTypeBaseModel barcodeModel = model.barcode;
        if (barcodeModel != null) {
            statement.bindLong(24, barcodeModel.id);
        } else {
            statement.bindNull(24);
        }
        // Bordero position id at position 25.
        ElementTypeBaseModel borderoPositionModel = model.borderoPosition;
        if (borderoPositionModel != null) {
            statement.bindLong(25, borderoPositionModel.id);
        } else {
            statement.bindNull(25);
        }
        ElementTypeBaseModel cargoScanModel = model.cargoScan;
        if (cargoScanModel != null) {
            statement.bindLong(26, cargoScanModel.id);
        } else {
            statement.bindNull(26);
        }
        ElementTypeBaseModel cargoBarcodeModel = model.cargoBarcode;
        if (cargoBarcodeModel != null) {
            statement.bindLong(27, cargoBarcodeModel.id);
        } else {
            statement.bindNull(27);
        }
        ElementTypeBaseModel cameraModel = model.camera;
        if (cameraModel != null) {
            statement.bindLong(28, cameraModel.id);
        } else {
            statement.bindNull(28);
        }
        ElementTypeBaseModel checklistModel = model.checklist;
        if (checklistModel != null) {
            statement.bindLong(29, checklistModel.id);
        } else {
            statement.bindNull(29);
        }
        ElementTypeBaseModel documentModel = model.document;
        if (documentModel != null) {
            statement.bindLong(30, documentModel.id);
        } else {
            statement.bindNull(30);
        }
        // model.location feeds elementLocation_id at position 31.
        ElementTypeBaseModel locationModel = model.location;
        if (locationModel != null) {
            statement.bindLong(31, locationModel.id);
        } else {
            statement.bindNull(31);
        }
        ElementTypeBaseModel hyperLinkModel = model.hyperLink;
        if (hyperLinkModel != null) {
            statement.bindLong(32, hyperLinkModel.id);
        } else {
            statement.bindNull(32);
        }
        ElementTypeBaseModel intentModel = model.intent;
        if (intentModel != null) {
            statement.bindLong(33, intentModel.id);
        } else {
            statement.bindNull(33);
        }
        ElementTypeBaseModel phoneCallModel = model.phoneCall;
        if (phoneCallModel != null) {
            statement.bindLong(34, phoneCallModel.id);
        } else {
            statement.bindNull(34);
        }
        ElementTypeBaseModel signatureModel = model.signature;
        if (signatureModel != null) {
            statement.bindLong(35, signatureModel.id);
        } else {
            statement.bindNull(35);
        }
        ElementTypeBaseModel toggleStateModel = model.toggleState;
        if (toggleStateModel != null) {
            statement.bindLong(36, toggleStateModel.id);
        } else {
            statement.bindNull(36);
        }
        // State id at position 37.
        ElementTypeBaseModel stateModel = model.state;
        if (stateModel != null) {
            statement.bindLong(37, stateModel.id);
        } else {
            statement.bindNull(37);
        }
        ElementTypeBaseModel workflowModel = model.workflow;
        if (workflowModel != null) {
            statement.bindLong(38, workflowModel.id);
        } else {
            statement.bindNull(38);
        }
        ElementTypeBaseModel textModel = model.text;
        if (textModel != null) {
            statement.bindLong(39, textModel.id);
        } else {
            statement.bindNull(39);
        }
        ElementTypeBaseModel userInputModel = model.userInput;
        if (userInputModel != null) {
            statement.bindLong(40, userInputModel.id);
        } else {
            statement.bindNull(40);
        }
        ElementTypeBaseModel packageExchangeModel = model.packageExchange;
        if (packageExchangeModel != null) {
            statement.bindLong(41, packageExchangeModel.id);
        } else {
            statement.bindNull(41);
        }
        // Last foreign key, at position 42.
        ElementTypeBaseModel stackSortModel = model.stackSort;
        if (stackSortModel != null) {
            statement.bindLong(42, stackSortModel.id);
        } else {
            statement.bindNull(42);
        }
        // Position 43 takes done as 1 or 0, and position 44 takes hasResult after the clearing
        // step below.
        long doneValue = model.done ? 1 : 0;
        statement.bindLong(43, doneValue);
        if (!model.hasResult) {
            hasResultValue = 0;
        }
        statement.bindLong(44, hasResultValue);
        Date resultDate = model.resultDate;
        statement.bindNumberOrNull(45, resultDate != null ? dateConverter.getDBValue(resultDate) : null);
        Date doneDate = model.doneDate;
        if (doneDate != null) {
            doneDateValue = dateConverter.getDBValue(doneDate);
        }
        statement.bindNumberOrNull(46, doneDateValue);
        // Nullable number columns use bindNumberOrNull, so a null sortIndex or revision is written
        // as NULL rather than 0.
        statement.bindNumberOrNull(47, model.sortIndex);
        statement.bindStringOrNull(48, model.extraData);
        statement.bindStringOrNull(49, model.imageResourceName);
        statement.bindStringOrNull(50, model.symbolsJson);
        statement.bindStringOrNull(51, model.iconText);
        statement.bindStringOrNull(52, model.configurationId);
        // Coordinates are widened to double, as in the insert binding.
        statement.bindDouble(53, model.gpsLatitude);
        statement.bindDouble(54, model.gpsLongitude);
        statement.bindNumberOrNull(55, model.revision);
        statement.bindLong(56, model.showTimeStamp ? 1 : 0);
        // The WHERE pair comes from the same model fields as positions 1 and 2. For elementId "A"
        // and subId "B", the statement sets `id`="A" and `contextKey`="B" on the row already keyed
        // ("A","B"), so this update cannot move a row from an old key to a new one.
        statement.bindStringOrNull(57, model.elementId);
        statement.bindStringOrNull(58, model.subId);
    }

    /**
     * The list saver is also the cacheable variant, built on getModelSaver().
     */
    @Override
    protected CacheableListModelSaver createListModelSaver() {
        // Wraps the single-model saver returned by getModelSaver(), so list saves go through the
        // same saver that single saves use.
        return new CacheableListModelSaver<>(getModelSaver());
    }
}
