/*
 * Model for an action row: it stamps modificationDate with the current time before every insert,
 * save and update, and orders actions by ascending priority.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.Serializable;
import java.util.Date;

public class HAction extends BaseModel implements Serializable, Comparable<HAction> {

    public long id;

    public Rule rule;
    public Element element;
    public int type;
    public String code;
    public int status;
    public String description;
    public String name;
    /**
     * 0 is the highest order
     */
    public Integer priority;
    public boolean active;
    public Date modificationDate;
    public boolean done;
    public String comment;

    /**
     * If a rule is attached, its clearActions is called before the row is written; save and update
     * do not make this call.
     */
    @Override
    public long insert(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        if (rule != null) rule.clearActions();
        return super.insert(wrapper);
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.save(wrapper);
    }

    @Override
    public boolean update(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.update(wrapper);
    }

    @Override
    public int compareTo(HAction action) {
        // A priority of 0 sorts before 1. Both actions need a non-null priority, because
        // Integer.compareTo on a null value throws NullPointerException.
        return (priority.compareTo(action.priority));   // sort priority in ascending order
    }
}
