/*
 * Stores a principal's contact details, type, state and references to a linkage and a company as a
 * DBFlow table row. Insert and update both set modificationDate to the current time just before
 * the base model writes. As a result, the stored row carries the time of its last write through
 * these methods.
 */
package de.zenvimex.logistics.habbl.work.database

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.enums.PrincipalType
import java.io.Serializable
import java.util.Date

@Table(database = HabblDataBase::class)
class Principal(
    @Column
    var name: String? = null,

    @Column
    var description: String? = null,

    @Column
    var phone: String? = null,

    @Column
    var email: String? = null,

    @Column
    var address: String? = null,

    @Column
    var code: String? = null,

    @Column
    var type: PrincipalType? = null,

    @Column
    var state: PrincipalState? = null,

    @Column
    var linkage: Linkage? = null,

    @Column
    var company: Company? = null,

    @Column
    var modificationDate: Date? = null
) : BaseModel(), Serializable {

    /**
     * Keep toString() and equals() default implementation
     * principal-linkage-class has circular dependencies which leads to stack crash
     */

    override fun insert(databaseWrapper: DatabaseWrapper): Long {
        // The timestamp is set before super.insert, so it is part of the inserted row.
        modificationDate = Date()
        return super.insert(databaseWrapper)
    }

    override fun update(databaseWrapper: DatabaseWrapper): Boolean {
        // Set before super.update, so every update through this method refreshes the stored time.
        modificationDate = Date()
        return super.update(databaseWrapper)
    }
}
