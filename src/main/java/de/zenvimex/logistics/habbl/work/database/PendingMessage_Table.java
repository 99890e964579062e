/*
 * Maps PendingMessage objects to the PendingMessage SQLite table for the DBFlow ORM. It supplies
 * the SQL text, binds the five fields to statement placeholders, reads rows back from cursors and
 * keeps a model cache keyed by the id. The id column is AUTOINCREMENT, so the plain insert leaves
 * it out, and the saver writes the generated value back through updateAutoIncrement. Insert,
 * update, save and load refresh the cache after the database call, and delete evicts the entry
 * before deleting.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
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

public final class PendingMessage_Table extends ModelAdapter<PendingMessage> {
    /**
     * The field messageId is stored in the column named id, which this property and every SQL
     * string here use.
     */
    public static final Property idProperty = new Property(PendingMessage.class, "id");
    public static final Property titleProperty = new Property(PendingMessage.class, "title");
    public static final Property textProperty = new Property(PendingMessage.class, "text");
    public static final Property navigateToElementIdProperty = new Property(PendingMessage.class, "navigateToElementId");
    public static final Property navigateToElementContextKeyProperty = new Property(PendingMessage.class, "navigateToElementContextKey");

    /**
     * Order matches the column order of the creation query and the compiled insert.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {idProperty, titleProperty, textProperty, navigateToElementIdProperty, navigateToElementContextKeyProperty};


    // Other names the callers use for the same columns and indexes.
    public static final Property navigateToElementId = navigateToElementIdProperty;
    public PendingMessage_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PendingMessage newInstance() {
        return new PendingMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, PendingMessage model) {
        // Placeholders 1 to 5 fill the SET list and 6 fills the WHERE id, so the id is bound twice
        // and the row keeps its key.
        statement.bindLong(1, model.messageId);
        statement.bindStringOrNull(2, model.title);
        statement.bindStringOrNull(3, model.text);
        statement.bindStringOrNull(4, model.navigateToElementId);
        statement.bindStringOrNull(5, model.navigateToElementContextKey);
        statement.bindLong(6, model.messageId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, PendingMessage model) {

        // This is for the compiled insert, which includes id. The id takes placeholder 1, and the
        // call with start 1 puts title, text and the two navigation fields at 2 to 5.
        statement.bindLong(1, model.messageId);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, PendingMessage model, int start) {

        // Offsets are relative to start. With start 0, the four values fill placeholders 1 to 4 of
        // the insert query, which omits id so SQLite assigns it.
        statement.bindStringOrNull(start + 1, model.title);
        statement.bindStringOrNull(start + 2, model.text);
        statement.bindStringOrNull(start + 3, model.navigateToElementId);
        statement.bindStringOrNull(start + 4, model.navigateToElementContextKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void updateAutoIncrement(PendingMessage model, Number id) {

        // Receives the row id SQLite generated, so the model then holds the key it is cached,
        // updated and deleted by.
        model.messageId = id.longValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Number getAutoIncrementingId(PendingMessage model) {

        return model.messageId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String[] createCachingColumns() {

        // The single cache key column, matching the value getCachingId returns.
        return new String[]{"`id`"};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PendingMessage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `text` TEXT, `navigateToElementId` TEXT, `navigateToElementContextKey` TEXT)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getInsertStatementQuery() {
        // Without id in the column list SQLite picks the next key; OR IGNORE skips a conflicting
        // row instead of raising an error.
        return "INSERT OR IGNORE INTO `PendingMessage`(`title`,`text`,`navigateToElementId`,`navigateToElementContextKey`) VALUES (?,?,?,?)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUpdateStatementQuery() {
        // With OR REPLACE, a uniqueness conflict caused by the update removes the conflicting row
        // instead of failing the statement.
        return "UPDATE OR REPLACE `PendingMessage` SET `id`=?,`title`=?,`text`=?,`navigateToElementId`=?,`navigateToElementContextKey`=? WHERE `id`=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PendingMessage` WHERE `id`=?";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `PendingMessage`(`id`,`title`,`text`,`navigateToElementId`,`navigateToElementContextKey`) VALUES (?,?,?,?,?)";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, PendingMessage model) {
        statement.bindLong(1, model.messageId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(PendingMessage model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches at most one row, since id is the primary key.
        clause.and(idProperty.eq(model.messageId));
        return clause;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ModelSaver createSingleModelSaver() {
        // The auto-increment saver asks exists to choose between insert and update, and passes the
        // generated id to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Class<PendingMessage> getModelClass() {
        return PendingMessage.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTableName() {
        return "`PendingMessage`";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CacheableListModelSaver<PendingMessage> createListModelSaver() {
        return new CacheableListModelSaver<>(getModelSaver());
    }

    /**
     * Value of the primary key, used as the cache key of a message.
     */
    public final Object getIdValue(PendingMessage model) {
        return model.messageId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getCachingId(PendingMessage model) {
        return getIdValue(model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getCachingColumnValueFromCursor(FlowCursor cursor) {
        // Reads the raw key from the row so the cacheable loaders can reuse a cached object
        // instead of building a new one.
        return cursor.getLong(cursor.getColumnIndex("id"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final SingleModelLoader<PendingMessage> createSingleModelLoader() {
        return new SingleKeyCacheableModelLoader<>(getModelClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ListModelLoader<PendingMessage> createListModelLoader() {
        return new SingleKeyCacheableListModelLoader<>(getModelClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, PendingMessage model) {
        // Each getter falls back to a default when the column is absent or null, so a partial
        // projection still loads.
        model.messageId = cursor.getLongOrDefault("id");
        model.title = cursor.getStringOrDefault("title");
        model.text = cursor.getStringOrDefault("text");
        model.navigateToElementId = cursor.getStringOrDefault("navigateToElementId");
        model.navigateToElementContextKey = cursor.getStringOrDefault("navigateToElementContextKey");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean delete(PendingMessage model, DatabaseWrapper wrapper) {
        // Evicts first, so the cache no longer serves the object whether or not the delete
        // succeeds.
        getModelCache().removeModel(getCachingId(model));
        return super.delete(model, wrapper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long insert(PendingMessage model, DatabaseWrapper wrapper) {
        // The cache is filled only after the insert, because only then does messageId hold the
        // generated key.
        long modelResult = super.insert(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void load(PendingMessage model, DatabaseWrapper wrapper) {
        super.load(model, wrapper);
        // After the reload the refreshed instance is stored under its key.
        getModelCache().addModel(getCachingId(model), model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean update(PendingMessage model, DatabaseWrapper wrapper) {
        boolean modelResult = super.update(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean save(PendingMessage model) {
        boolean modelResult = super.save(model);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean save(PendingMessage model, DatabaseWrapper wrapper) {
        boolean modelResult = super.save(model, wrapper);
        getModelCache().addModel(getCachingId(model), model);
        return modelResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean exists(PendingMessage model, DatabaseWrapper wrapper) {
        // Decided from the id alone, with no query. An id of 0, the default of a new object,
        // counts as absent, so a save inserts it rather than updating it.
        return model.messageId > 0L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean cachingEnabled() {
        // Turns on the model cache that the overridden write and load methods maintain.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
}
