/*
 * RuleItem rows form a tree of conditions under a Rule: parentItem links a row to its parent, and
 * getChildren or queryChildren lazily cache its direct children, rereading them while the cache is
 * empty. delete removes children depth first before the row itself, save and update stamp
 * modificationDate, and collectChildren turns a row's children into unsaved copies.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.helper.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RuleItem extends BaseModel implements Serializable, Comparable<RuleItem> {

    public long id;

    public Rule rule;

    public RuleItem parentItem;

    public int operatorComparison;

    public String operatorComparisonValue;

    public String operatorComparisonElement;

    public Date modificationDate;

    public Integer number;

    public String configId;

    public boolean onDeviceItem;

    private List<RuleItem> cachedChildren;

    @Override
    public boolean delete(DatabaseWrapper wrapper) {
        List<RuleItem> _children = queryChildren(wrapper);
        for(RuleItem ruleItem : _children) {
            ruleItem.delete(wrapper);
        }
        return super.delete(wrapper);
    }

    @Override
    public boolean save( DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.save(wrapper);

    }

    @Override
    public boolean update( DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.update(wrapper);

    }

    public void addChild(RuleItem ruleItem){
        if(cachedChildren == null){
            cachedChildren = new ArrayList<>();
        }
        cachedChildren.add(ruleItem);
    }

    @Override
    public int compareTo(RuleItem ruleItem) {
        // Ascending by number; a null number, which loadFromCursor gives for a null column, throws
        // NullPointerException.
        return number.compareTo(ruleItem.number);
    }

    /**
     * Only one level is read: the children's own children are not selected here.
     */
    void collectChildren(List<RuleItem> ruleItems, DatabaseWrapper wrapper) {
        List<RuleItem> _children = SQLite.select().from(RuleItem.class)
                .where(RuleItem_Table.parentIdColumn.eq(id))
                .disableCaching()
                .queryList(wrapper);
        for (RuleItem _item : _children) {
            // Linking the copy to this object rather than to an id lets the insert bind the
            // parent's new id once this item has been saved, so parents must be saved before their
            // children.
            _item.parentItem = this;
            // id 0 makes exists report false, so the copy is inserted as a new row.
            _item.id = 0;
            _item.clearChildren();
        }
        ruleItems.addAll(_children);
    }

    public List<RuleItem> getChildren() {
        if (cachedChildren == null || cachedChildren.isEmpty()) {
            App.getDatabase().executeTransaction(wrapper -> cachedChildren = queryChildren(wrapper));
        }
        return cachedChildren;
    }

    public List<RuleItem> queryChildren( DatabaseWrapper wrapper) {
        if (cachedChildren == null || cachedChildren.isEmpty()) {
            cachedChildren = SQLite.select()
                    .from(RuleItem.class)
                    .where(RuleItem_Table.parentIdColumn.eq(id))
                    .queryList(wrapper);
        }
        return cachedChildren;
    }

    public void clearChildren() {
        cachedChildren = null;
    }
}
