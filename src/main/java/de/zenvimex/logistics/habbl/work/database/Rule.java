/*
 * Rule rows are keyed by the pair id and contextKey, and each rule lazily caches its rule items
 * and actions. The query methods fill those caches inside a transaction the caller already holds,
 * while getRuleItems and getActions open their own through App.getDatabase(). An empty cache
 * counts as not loaded, so it is read again on the next call. delete removes items and actions
 * before the rule row itself, and the two collect methods copy the rows stored under context "0"
 * onto this rule as unsaved objects.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.helper.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Rule extends BaseModel implements  Serializable, Comparable<Rule> {

    public String id;

    /**
     * A rule made with new Rule() starts in context "0", the context the collect methods copy
     * from.
     */
    public String contextKey = "0";

    public String title;

    public Integer priority;

    public Configuration configuration;

    public Date modificationDate;

    /**
     * Joins the first two key values into one cache key, e.g. id "A" and context "0" give "(A,0)";
     * only indexes 0 and 1 are read.
     */
    public static final IMultiKeyCacheConverter<String> multiKeyConverter = keyValues -> "(" + keyValues[0] + "," + keyValues[1] + ")";

    private List<RuleItem> cachedRuleItems;

    private List<HAction> cachedActions;

    public List pendingRules = new ArrayList<>();

    /**
     * Reads only rows matching both parts of the key. A rule whose items list is empty queries
     * again on every call, and a list set through setRuleItems or addRuleItem is returned as is.
     */
    public List<RuleItem> queryRuleItems( DatabaseWrapper wrapper) {
        if (cachedRuleItems == null || cachedRuleItems.isEmpty()) {
            cachedRuleItems = SQLite.select()
                    .from(RuleItem.class)
                    .where(RuleItem_Table.ruleIdColumn.eq(id))
                    .and(RuleItem_Table.ruleContextKeyColumn.eq(contextKey))
                    .queryList(wrapper)
            ;
        }
        return cachedRuleItems;
    }

    // Copies the items stored under context key "0" (and their children) onto this rule as new rows.
    void collectRootRuleItems(List<RuleItem> ruleItems, List<RuleItem> childRuleItems, DatabaseWrapper wrapper){
        // Loaded with the model loader bypassed (.disableCaching()) so the returned objects are fresh instances
        // that can be changed and reused without touching cached ones.
        List<RuleItem> _ruleItems = SQLite.select().from(RuleItem.class)
                .where(RuleItem_Table.ruleIdColumn.eq(id))
                .and(RuleItem_Table.ruleContextKeyColumn.eq("0"))
                .disableCaching()
                .queryList(wrapper);
        // Children are collected while item.id still holds the stored row id, because
        // collectChildren selects by parent id; resetting the id first would select the children
        // of 0.
        for(RuleItem item : _ruleItems) {
            item.collectChildren(childRuleItems, wrapper);
            item.rule = this;
            // With id 0, RuleItem_Table.exists reports false, so saving the copy inserts a new row
            // instead of overwriting the source row.
            item.id = 0;
            item.clearChildren();
        }
        ruleItems.addAll(_ruleItems);
    }

    public void clearActions() {
        cachedActions = null;
    }

    public void clearRuleItems() {
        cachedRuleItems = null;
    }

    public void setActions(List<HAction> actions){
        cachedActions = actions;
    }

    public void setRuleItems(List<RuleItem> ruleItems){
        cachedRuleItems = ruleItems;
    }

    @Override
    public boolean delete( DatabaseWrapper wrapper) {
        // Deletes whatever the caches hold, reading them from the database only if empty; each
        // RuleItem.delete also removes its children before its own row.
        List<RuleItem> _ruleItems = queryRuleItems(wrapper);
        for(RuleItem ruleItem : _ruleItems) {
            ruleItem.delete(wrapper);
        }

        List<HAction> _actions = queryActions(wrapper);
        for(HAction action : _actions) {
            action.delete(wrapper);
        }

        return super.delete(wrapper);
    }

    @Override
    public boolean save( DatabaseWrapper wrapper) {
        // Stamped before the write so the stored row carries the time of this save.
        modificationDate = new Date();
        return super.save(wrapper);

    }

    @Override
    public boolean update( DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.update(wrapper);

    }

    public void addAction(HAction action){
        if(cachedActions == null){
            cachedActions = new ArrayList<HAction>();
        }
        cachedActions.add(action);
    }

    public void addRuleItem(RuleItem ruleItem){
        if(cachedRuleItems == null){
            cachedRuleItems = new ArrayList<RuleItem>();
        }
        cachedRuleItems.add(ruleItem);
    }

    @Override
    public int compareTo(Rule rule) {
        // Ascending by priority, e.g. 1 sorts before 5; a null priority on either rule throws
        // NullPointerException.
        return priority.compareTo(rule.priority);
    }

    public List<HAction> getActions() {
        if (cachedActions == null || cachedActions.isEmpty()) {
            App.getDatabase().executeTransaction(wrapper -> cachedActions = queryActions(wrapper));
        }
        return cachedActions;
    }

    public List<HAction> queryActions( DatabaseWrapper wrapper) {
        if (cachedActions == null || cachedActions.isEmpty()) {
            cachedActions = SQLite.select()
                    .from(HAction.class)
                    .where(HAction_Table.ruleIdIdProperty.eq(id))
                    .and(HAction_Table.ruleIdContextKeyProperty.eq(contextKey))
                    .queryList(wrapper);
        }
        return cachedActions;
    }

    void collectActions(List<Element> elements, List<HAction> actions, DatabaseWrapper wrapper){
        List<HAction> _actions = SQLite.select().from(HAction.class)
                .where(HAction_Table.ruleIdIdProperty.eq(id))
                .and(HAction_Table.ruleIdContextKeyProperty.eq("0"))
                .disableCaching()
                .queryList(wrapper);
        for(HAction action : _actions) {
            if (action.element != null) {
                // The element is loaded to get its elementId, then replaced by the element with
                // the same elementId from the given list; if none matches, the loaded one stays.
                action.element.load(wrapper);
                // Point the action at the matching element from the given list.
                for (Element element : elements) {
                    if (action.element.elementId.equals(element.elementId)) {
                        action.element = element;
                        break;
                    }
                }
            }
            action.rule = this;
            action.id = 0;
        }
        // Drops both caches so the next getActions or getRuleItems call reads from the database
        // again.
        clearActions();
        clearRuleItems();
        actions.addAll(_actions);
    }

    public List<RuleItem> getRuleItems() {
        if (cachedRuleItems == null || cachedRuleItems.isEmpty()) {
            App.getDatabase().executeTransaction(wrapper -> cachedRuleItems = queryRuleItems(wrapper));
        }
        return cachedRuleItems;
    }
}
