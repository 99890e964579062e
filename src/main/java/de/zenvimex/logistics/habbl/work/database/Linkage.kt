/*
 * Holds one linkage row, persisted through DBFlow, that ties a principal to its state, upload
 * flags, accent color and linkage types. Insert and update stamp modificationDate before the base
 * model writes the row. Insert also assigns a color when none is set, rotating past the color of
 * the most recently modified colored linkage. Delete first saves the row and loads the principal
 * to reach its company. It then cancels that company's notification and removes its dispositions
 * before deleting the linkage. Equality and hashing cover every column.
 */
package de.zenvimex.logistics.habbl.work.database

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ForeignKey
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.dispo.Disposition
import de.zenvimex.logistics.habbl.work.dispo.Disposition_Table
import de.zenvimex.logistics.habbl.work.helper.CheckSelfDispoNotificationAsync
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import java.io.Serializable
import java.util.Date

@Table(database = HabblDataBase::class)
data class Linkage(
    @PrimaryKey(autoincrement = true)
    var linkageId: Long = 0,

    @ForeignKey
    var principal: Principal? = null,

    @Column
    var state: LinkageState? = null,

    @Column
    var gpsVisibility: Int = 0,

    @Column
    @get:JvmName("isUploadRequired")
    var uploadRequired: Boolean = false,

    @Column
    var modificationDate: Date? = null,

    @Column
    @get:JvmName("isAutoAcceptDispatching")
    var autoAcceptDispatching: Boolean = false,

    @Column
    @get:JvmName("isSelfDispoNotification")
    var selfDispoNotification: Boolean = false,

    @Column
    var linkageColor: Int = 0,

    @Column
    var currentLinkageType: Int = 10,

    @Column
    var requestedLinkageType: Int = 10,

    @Column
    var managedJson: String? = null,

    @Column
    var lastRequestId: String? = null,

    @Column
    var managedAppAcceptedDate: Date? = null,

    @Column
    @get:JvmName("isConfirmDowngrade")
    var confirmDowngrade: Boolean = false
) : BaseModel(), Serializable {

    // Picks the accent color following the one of the most recently modified colored linkage
    private fun loadLinkageColor(wrapper: DatabaseWrapper) {
        // The false flag sorts by modificationDate descending, so querySingle yields the newest
        // colored row or null; rows with color 0 are skipped because 0 means no color has been
        // assigned.
        val lastSelectedLinkage = SQLite.select()
            .from(Linkage::class.java)
            .where(Linkage_Table.linkageColorProperty.notEq(0))
            .orderBy(Linkage_Table.modificationDateProperty, false)
            .querySingle(wrapper)
        if (lastSelectedLinkage != null) {
            val colors = Globals.accentColorAttrs as List<Int>
            val colorIndex = colors.indexOf(lastSelectedLinkage.linkageColor)
            // An index of -1 (color not in the list) or the last index wraps to the first color,
            // otherwise the next one is used; with four colors, a previous index 1 gives index 2
            // and index 3 gives index 0.
            linkageColor = if (colorIndex == -1) colors[0]
            else if (colorIndex + 1 == colors.size) colors[0]
            else colors[colorIndex + 1]
        } else linkageColor = Globals.accentColorAttrs[0] as Int
    }

    override fun delete(databaseWrapper: DatabaseWrapper): Boolean {
        // This class's update stamps modificationDate and writes the row before it is removed.
        update(databaseWrapper)
        // The principal is loaded from the database so its company can be read below; a null
        // principal skips the cleanup.
        principal?.load(databaseWrapper)

        val company: Company? = principal?.company

        if (company != null) {
            // Only with a known company is the notification keyed by the company name's hash
            // cancelled and every disposition whose owningIdentityPrincipalId equals the company
            // name deleted, using the same wrapper.
            CheckSelfDispoNotificationAsync.cancelNotification(company.nameHashCode())
            SQLite.delete()
                .from(Disposition::class.java)
                .where(Disposition_Table.owningIdentityPrincipalId.eq(company.name))
                .execute(databaseWrapper)
        }

        return super.delete(databaseWrapper)
    }

    override fun insert(databaseWrapper: DatabaseWrapper): Long {
        // A color of 0 counts as unassigned, so an explicitly set color is kept.
        if (linkageColor == 0) loadLinkageColor(databaseWrapper)
        modificationDate = Date()
        return super.insert(databaseWrapper)
    }

    override fun update(databaseWrapper: DatabaseWrapper): Boolean {
        modificationDate = Date()
        return super.update(databaseWrapper)
    }

    override fun toString(): String {
        // The principal is printed through its default toString, which does not reach back into
        // this linkage, so no recursion occurs.
        return "Linkage(id=$linkageId, principalId=$principal, linkageState=$state, gpsVisibility=$gpsVisibility, uploadRequired=$uploadRequired, modificationDate=$modificationDate, autoAcceptDispatching=$autoAcceptDispatching, selfDispoNotification=$selfDispoNotification, linkageColor=$linkageColor, currentLinkageType=$currentLinkageType, requestedLinkageType=$requestedLinkageType, managedJson=$managedJson, lastRequestId=$lastRequestId, managedAppAcceptedDate=$managedAppAcceptedDate, confirmDowngrade=$confirmDowngrade)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Linkage) return false

        if (linkageId != other.linkageId) return false
        // Principal declares no equals of its own, so its inherited equality decides this check
        // rather than its field values.
        if (principal != other.principal) return false
        if (state != other.state) return false
        if (gpsVisibility != other.gpsVisibility) return false
        if (uploadRequired != other.uploadRequired) return false
        if (modificationDate != other.modificationDate) return false
        if (autoAcceptDispatching != other.autoAcceptDispatching) return false
        if (selfDispoNotification != other.selfDispoNotification) return false
        if (linkageColor != other.linkageColor) return false
        if (currentLinkageType != other.currentLinkageType) return false
        if (requestedLinkageType != other.requestedLinkageType) return false
        if (managedJson != other.managedJson) return false
        if (lastRequestId != other.lastRequestId) return false
        if (managedAppAcceptedDate != other.managedAppAcceptedDate) return false
        if (confirmDowngrade != other.confirmDowngrade) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the multiply-by-31 step, with null fields adding 0 and
        // booleans 1 or 0, matching the fields equals compares.
        var result = linkageId.hashCode()
        result = 31 * result + (principal?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + gpsVisibility
        result = 31 * result + (if (uploadRequired) 1 else 0)
        result = 31 * result + (modificationDate?.hashCode() ?: 0)
        result = 31 * result + (if (autoAcceptDispatching) 1 else 0)
        result = 31 * result + (if (selfDispoNotification) 1 else 0)
        result = 31 * result + linkageColor
        result = 31 * result + currentLinkageType
        result = 31 * result + requestedLinkageType
        result = 31 * result + (managedJson?.hashCode() ?: 0)
        result = 31 * result + (lastRequestId?.hashCode() ?: 0)
        result = 31 * result + (managedAppAcceptedDate?.hashCode() ?: 0)
        result = 31 * result + (if (confirmDowngrade) 1 else 0)
        return result
    }
}
