/*
 * Holds one principal's company record as a DBFlow model that is also Serializable, and stamps
 * lastModified with the current time on each save and update before the write.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.PrincipalType;

import java.io.Serializable;
import java.util.Date;

/**
 * Die Mandantendaten
 */
@SuppressWarnings("CanBeFinal")
public class Company extends BaseModel implements Serializable {

    /**
     * Status des Mandanten
     */
    public PrincipalState principalState;

    /**
     * Typ des Mandanten
     */
    public PrincipalType principalType;

    /**
     * Datum der letzten Modifikation
     */
    public Date lastModified;

    /**
     * Mandantenname
     */
    public String name;

    /**
     * Mandantenbeschreibung
     */
    public String description;

    public String street;
    public String postalCode;
    public String city;

    public String country;
    public String registerNumber;

    public String email;

    public String vatNumber;

    public String phone;

    public String website;

    /**
     * Principal
     */
    public Principal principal;

    /**
     * Selektion innerhalb Liste
     */
    public boolean selected;

    /**
     * Aktualisiert das Änderungsdatum vor dem Schreiben
     */
    @Override
    public boolean save(DatabaseWrapper wrapper) {
        // The stamp is set on the object before the database call, so the written row carries it,
        // and it stays set even when the save returns false.
        this.lastModified = new Date();
        return super.save(wrapper);
    }

    /**
     * Aktualisiert das Änderungsdatum vor dem Schreiben
     */
    @Override
    public boolean update(DatabaseWrapper wrapper) {
        this.lastModified = new Date();
        return super.update(wrapper);
    }

    /**
     * Delegates to the name string's hash code, so name must be non-null or this throws
     * NullPointerException; equal names give equal values.
     */
    public int nameHashCode() {
        return name.hashCode();
    }

}
