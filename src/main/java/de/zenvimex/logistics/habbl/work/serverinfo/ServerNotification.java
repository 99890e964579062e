/*
 * Holds one server notification row and keeps its timestamps current on writes: insert always
 * stamps creationDate, save stamps creationDate only when missing and always modificationDate, and
 * update stamps only modificationDate, each before the DBFlow write.
 */
package de.zenvimex.logistics.habbl.work.serverinfo;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public class ServerNotification extends BaseModel {
    public long id;

    public String title;

    public String content;

    public int serverInfoType;

    public Boolean showAsPopup;

    public Date userSeenTime;

    public Date modificationDate;

    public Date creationDate;

    @Override
    public long insert(DatabaseWrapper wrapper) {
        // This overwrites any creationDate set beforehand and leaves modificationDate untouched.
        this.creationDate = new Date();
        return super.insert(wrapper);
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        if (this.creationDate == null) {
            this.creationDate = new Date();
        }
        this.modificationDate = new Date();
        return super.save(wrapper);
    }

    @Override
    public boolean update(DatabaseWrapper wrapper) {
        this.modificationDate = new Date();
        return super.update(wrapper);
    }
}
