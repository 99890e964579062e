/*
 * Holds one stored message row (id, sent time, data text and message id). Each of its insert, save
 * and update overrides sets modificationDate to the current time before handing the write to
 * DBFlow, so the stored date reflects the last write made through these calls.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public class FireBaseMessage extends BaseModel {

    public long id;
    public long sentTime;
    public String data;
    public String messageId;
    public Date modificationDate;

    @Override
    public long insert(DatabaseWrapper databaseWrapper) {
        modificationDate = new Date();
        return super.insert(databaseWrapper);
    }

    @Override
    public boolean save(DatabaseWrapper databaseWrapper) {
        modificationDate = new Date();
        return super.save(databaseWrapper);
    }

    @Override
    public boolean update(DatabaseWrapper databaseWrapper) {
        modificationDate = new Date();
        return super.update(databaseWrapper);
    }

}
