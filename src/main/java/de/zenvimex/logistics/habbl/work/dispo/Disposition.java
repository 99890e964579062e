/*
 * Serializable tour record with public fields, stored and loaded through Disposition_Table. It has
 * two notions of equality. equals matches on id alone. isSameAs also compares name, tourDate,
 * tourInformation, selfDisposable, both principal ids, tourState and dispoType, but not
 * onlyBarcodeAlpha, millis or imageResourceName.
 */
package de.zenvimex.logistics.habbl.work.dispo;

import java.io.Serializable;
import java.util.Date;

public class Disposition implements Serializable
{
    public String id;
    public String name;
    public Date tourDate;
    public String tourInformation;
    public boolean selfDisposable;
    public String owningIdentityPrincipalId;
    public String executingIdentityPrincipalId;
    public int tourState;
    public int dispoType;
    public boolean onlyBarcodeAlpha;
    public long millis;
    /**
     * Starts empty and is not set by the full constructor.
     */
    public String imageResourceName = "";

    /**
     * Needed by Disposition_Table.newInstance, whose result loadFromCursor then fills.
     */
    public Disposition()
    {
    }

    /**
     * Two nulls count as equal; a null on one side only does not.
     */
    private boolean objectsEqual(Object objA, Object objB)
    {
        return (objA == null && objB == null) || (objA != null && objA.equals(objB));
    }

    public boolean isSameAs(Disposition other)
    {
        // id and name are dereferenced directly, so they must be non-null on this object.
        return id.equals(other.id)
                && name.equals(other.name)
                && objectsEqual(tourDate, other.tourDate)
                && objectsEqual(tourInformation, other.tourInformation)
                && selfDisposable == other.selfDisposable
                && objectsEqual(owningIdentityPrincipalId, other.owningIdentityPrincipalId)
                && objectsEqual(executingIdentityPrincipalId, other.executingIdentityPrincipalId)
                && tourState == other.tourState
                && dispoType == other.dispoType;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (otherObj != null) {
            // A non-null argument is cast to Disposition before its id is compared.
            return id.equals(((Disposition) otherObj).id);
        }
        return false;
    }

    public Disposition(String id, String name, Date tourDate, String tourInformation, boolean selfDisposable, String owningIdentityPrincipalId, String executingIdentityPrincipalId, int tourState, int dispoType, long millis) {
        this.id = id;
        this.name = name;
        this.tourDate = tourDate;
        this.tourInformation = tourInformation;
        this.selfDisposable = selfDisposable;
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
        this.executingIdentityPrincipalId = executingIdentityPrincipalId;
        this.tourState = tourState;
        this.dispoType = dispoType;
        this.millis = millis;
    }
}
