/*
 * One entry of the tasks list. type says which source object it wraps, and FrgTasks fills only
 * that field, passing null for the other two.
 */
package de.zenvimex.logistics.habbl.work.news;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification;

public class News {
    public Linkage linkage;
    public Configuration configuration;
    public ServerNotification serverNotification;
    public NewsType type;

    News(Linkage linkage, Configuration configuration, ServerNotification serverNotification, NewsType type) {
        this.linkage = linkage;
        this.configuration = configuration;
        this.serverNotification = serverNotification;
        this.type = type;
    }
}
