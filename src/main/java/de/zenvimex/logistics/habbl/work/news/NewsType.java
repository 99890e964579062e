/*
 * Kinds of tasks list entries; their ordinals serve as RecyclerView view types.
 */
package de.zenvimex.logistics.habbl.work.news;

public enum NewsType {
    Linkage,
    Configuration,
    ServerNotification
}
