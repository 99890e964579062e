/*
 * DBFlow table row that counts retries for a key within a retry type; key and retryType share
 * unique group 1. The overridden save, insert and update stamp creationDate and modificationDate
 * before handing over to BaseModel, and the cleanup in RetryHelper judges a counter's age by
 * creationDate.
 */
package de.zenvimex.logistics.habbl.work.api.retry

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.annotation.Unique
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.HabblDataBase
import java.util.Date

@Table(database = HabblDataBase::class)
data class RetryCounter (
    @PrimaryKey(autoincrement = true) var rowId: Long = 0L,
    @Column @Unique(unique = true, uniqueGroups = [1]) @JvmField var key: String? = null,
    @Column @JvmField var retryCount: Int = 0,
    @Column @Unique(unique = true, uniqueGroups = [1]) @JvmField var retryType: Int = 0,
    @Column @JvmField var retryState: Int = 0,
    @Column var creationDate: Date? = null,
    @Column var modificationDate: Date? = null
) : BaseModel() {
    /**
     * Stamps the dates the same way as save(databaseWrapper); creationDate is set only while it is
     * still null.
     */
    override fun save(): Boolean {
        this.modificationDate = Date()
        if (this.creationDate == null) {
            this.creationDate = Date()
        }
        return super.save()
    }

    /**
     * insert always resets creationDate, unlike save, which keeps an existing one.
     */
    override fun insert(databaseWrapper: DatabaseWrapper): Long {
        this.creationDate = Date()
        this.modificationDate = Date()
        return super.insert(databaseWrapper)
    }

    override fun save(databaseWrapper: DatabaseWrapper): Boolean {
        this.modificationDate = Date()
        if (this.creationDate == null) {
            this.creationDate = Date()
        }
        return super.save(databaseWrapper)
    }

    /**
     * update never touches creationDate, so the row keeps its original age for cleanup.
     */
    override fun update(databaseWrapper: DatabaseWrapper): Boolean {
        this.modificationDate = Date()
        return super.update(databaseWrapper)
    }
}
