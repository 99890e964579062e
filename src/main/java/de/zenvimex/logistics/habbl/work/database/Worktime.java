/*
 * Plain DBFlow model holding one work period: row id, weekday, start and end dates.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.enums.Weekdays;

import java.util.Date;

public class Worktime extends BaseModel {

    public long id;

    public Weekdays weekday;

    public Date startDate;

    public Date endDate;
}
