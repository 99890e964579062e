/*
 * Links a count to a named KvState for one package-exchange item. Saving first calls deleteReasons
 * on the owning item when one is set; findElement loads that item and asks it for its element.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Element;

import java.io.Serializable;

public class PackageExchangeChangeReason extends ElementTypeBaseModel implements Serializable {

    public KvState state;
    public PackageExchangeItem item;
    public Integer count;

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        if (this.item != null) {
            this.item.deleteReasons();
        }
        return super.save(wrapper);
    }

    @Override
    public Element findElement(DatabaseWrapper database) {
        this.item.load(database);
        return this.item.findElement(database);
    }
}
