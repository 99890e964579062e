/*
 * Base for element type rows whose inserts, saves and updates are blocked while the owning
 * Configuration, found by configId, has readModeConfigActive set. When a write is allowed, it
 * stamps modificationDate with the current time before delegating to DBFlow. When it is blocked,
 * nothing is written: insert returns 0, and save and update return false. A Configuration handed
 * to saveWithConfiguration stays in a field and spares update its lookup. getElementId relies on
 * each subtype's findElement to reach the owning Element.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ElementTypeBaseModel extends BaseModel implements Serializable
{
    public long id;

    public String configId;

    public Date modificationDate;

    private Configuration configuration;

    @Override
    public boolean delete(DatabaseWrapper databaseWrapper)
    {
        return super.delete(databaseWrapper);
    }

    @Override
    public long insert(DatabaseWrapper databaseWrapper)
    {
        // A missing configuration does not block the write; only an existing one in read mode
        // does.
        Configuration config = SQLite.select().from(Configuration.class).where(Configuration_Table.idProperty.eq(configId)).querySingle(databaseWrapper);

        if (config == null || !config.readModeConfigActive)
        {
            modificationDate = new Date();
            return super.insert(databaseWrapper);
        }
        else
        {
            return 0;
        }
    }

    @Override
    public boolean save(DatabaseWrapper databaseWrapper)
    {
        Configuration config = SQLite.select().from(Configuration.class).where(Configuration_Table.idProperty.eq(configId)).querySingle(databaseWrapper);

        if (config == null || !config.readModeConfigActive)
        {
            modificationDate = new Date();
            return super.save(databaseWrapper);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean update(DatabaseWrapper databaseWrapper)
    {
        // Reload the configuration unless a loaded one was handed in
        if (configuration == null || configuration.modificationDate == null)
        {
            // A configuration without a modificationDate counts as not loaded. The loaded one
            // stays in the field, so later updates on this object reuse it without querying, even
            // if read mode has since changed in the database.
            configuration = SQLite.select().from(Configuration.class).where(Configuration_Table.idProperty.eq(configId)).querySingle(databaseWrapper);
        }

        if (configuration == null || !configuration.readModeConfigActive)
        {
            modificationDate = new Date();
            return super.update(databaseWrapper);
        }
        else
        {
            return false;
        }
    }

    /**
     * Deletes this row; types owning rows of their own delete those first and then call this.
     */
    public boolean deleteCascade(DatabaseWrapper databaseWrapper)
    {
        return delete(databaseWrapper);
    }

    /**
     * Drops the data cached from the database, so the next access reads it again. Types with
     * caches override it.
     */
    public void clearCache()
    {
    }

    public abstract Element findElement(DatabaseWrapper db);

    public String getElementId()
    {
        final String defaultId = "0";
        // An AtomicReference is used because the transaction lambda can only capture effectively
        // final locals. "0" is returned when no owning element is found.
        final AtomicReference<String> elementId = new AtomicReference(defaultId);

        App.getDatabase().executeTransaction(databaseWrapper ->
        {
            final Element element = findElement(databaseWrapper);
            if (element != null)
            {
                elementId.set(element.subId);
                element.touch(databaseWrapper);
            }
        });

        return elementId.get();
    }

    public void insertWithTimestamp(DatabaseWrapper databaseWrapper)
    {
        // Unlike insert, this skips the read-mode check.
        modificationDate = new Date();
        super.insert(databaseWrapper);
    }

    public void deleteById()
    {
        ModelAdapter adapter = FlowManager.getInstanceAdapter(getClass());
        // Removes only the cached instance, keyed by the boxed id as the adapter caches it. The
        // database row stays in place.
        adapter.getModelCache().removeModel(id);
    }

    public boolean saveWithConfiguration(DatabaseWrapper databaseWrapper, Configuration configuration)
    {
        // The field outlives this call, so later plain update calls keep using this configuration.
        this.configuration = configuration;
        return this.update(databaseWrapper);
    }

    @Override
    public String toString()
    {
        // Gives, for example, HyperLink:, ID: 5, ModificationDate: null.
        return getClass().getSimpleName() + ":" +
                ", ID: " + id + ", ModificationDate: " + modificationDate;
    }

    public void updateWithTimestamp(DatabaseWrapper databaseWrapper)
    {
        // Same as update without the read-mode check. The result is discarded.
        modificationDate = new Date();
        super.update(databaseWrapper);
    }
}
