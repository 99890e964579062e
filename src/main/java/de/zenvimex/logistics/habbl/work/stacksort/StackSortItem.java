/*
 * Plain holder for one sortable entry: name, stack key, description.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

public class StackSortItem {
    public String name;
    public String groupKey;
    public String description;
}
