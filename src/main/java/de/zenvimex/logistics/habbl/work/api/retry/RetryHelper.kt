/*
 * Reads, deletes and cleans up RetryCounter rows. Every database access runs inside
 * App.getDatabase().executeTransaction, and because that lambda returns no value, results come
 * back through Ref holders that the private helpers fill. createRetryCounter only builds an
 * unsaved counter with count 0 and state 1, which the caller must save. cleanupRetryCounters loads
 * all rows, picks the expired ones in memory and deletes them in a second transaction. For state 2
 * it also queries StateUpload for each counter, each time in its own transaction.
 */
package de.zenvimex.logistics.habbl.work.api.retry

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.util.ArrayList
import kotlin.jvm.internal.Ref

object RetryHelper {
    /** The object itself, for the callers that reach it as `instance`. */
    @JvmField
    val instance = this

    //how long is a retryCount valid (in milliseconds)
    private val ORDER_RETRY_RESET_INTERVAL by lazy { 14L * 24L * 60L * 60L * 1000L }

    /*
     create an object which will be processed from the retry counter
     @params key, the key so you can find this object again
     @returns a new retry counter with the given type
      */
    fun createRetryCounter(key : String, retryType: Int) : RetryCounter {
        //create new retryCounter
        return RetryCounter(0, key, 0, retryType, 1)
    }

    /*
    get a retryCounter if there is one already. if there is none return null
    @params key, the key to search the counter for
    @return null or the counter object to this key
     */
    fun getRetryCounter(key: String, retryType: Int) : RetryCounter? {
        // The holder stays null when querySingle finds no row for this key and type, and that null
        // is what the caller gets back.
        val existingRetryCounter = Ref.ObjectRef<RetryCounter?>()
        App.getDatabase().executeTransaction { databaseWrapper ->	loadRetryCounter(databaseWrapper, key, retryType, existingRetryCounter) }
        return  existingRetryCounter.element
    }

    /**
     * The holder starts as an empty list and the query then replaces it, so callers get a list
     * even when no row matches.
     */
    fun getRetryCountersWithType(retryType: Int) : List<RetryCounter>? {
        val retryCountersWithType = Ref.ObjectRef<List<RetryCounter>>()
        retryCountersWithType.element = ArrayList()
        App.getDatabase().executeTransaction { databaseWrapper ->	loadRetryCountersWithType(databaseWrapper, retryType, retryCountersWithType) }
        return  retryCountersWithType.element
    }

    /*
    delete a retry Counter from the db
    @params key as to be deleted
    @params retryType to be deleted
     */
    fun deleteRetryCounter(key: String?, retryType: Int) {
        // Runs the delete in its own transaction; to join a transaction already open, call
        // deleteRetryCounterNow with its wrapper instead.
        App.getDatabase().executeTransaction { databaseWrapper ->	deleteRetryCounterInTransaction(key, retryType, databaseWrapper) }
    }

    /*
    delete a retry Counter from the db within the given database
    nothing is deleted if key is null
     */
    fun deleteRetryCounterNow(key: String?, retryType: Int, databaseWrapper: DatabaseWrapper) {
        // This log line is written even when key is null and nothing is deleted.
        Logger.debug(RetryHelper::class.java, "Deleting RetryCounter with key " + key + " and retryType " + retryType)
        if (key != null) {
            SQLite.delete().from(RetryCounter::class.java)
                .where(RetryCounter_Table.KEY.eq(key))
                .and(RetryCounter_Table.RETRY_TYPE.eq(retryType))
                .execute(databaseWrapper)
        }
    }

    /**
     * Deletes all the given counters in one transaction. Each is removed through the model
     * adapter, which matches rows by primary key, so every counter must carry the rowId it was
     * loaded with.
     */
    fun deleteRetryCounters(retryCounterDeleteList: List<RetryCounter>) {
        Logger.debug(RetryHelper::class.java, "Deleting " + retryCounterDeleteList.size + " RetryCounters")

        App.getDatabase().executeTransaction { databaseWrapper -> deleteCounterList(retryCounterDeleteList, databaseWrapper) }
    }

    /*
    look for expired retry counters and delete them
     */
    fun cleanupRetryCounters() {
        //load all retry counters
        val retryCounterDeleteList = ArrayList<RetryCounter>()
        val allRetryCounter = Ref.ObjectRef<List<RetryCounter>>()
        allRetryCounter.element = ArrayList()

        // This first transaction only reads; the filtering and the StateUpload lookups happen
        // after it has finished.
        App.getDatabase().executeTransaction { databaseWrapper ->
            loadAllRetryCounters(databaseWrapper, allRetryCounter)
        }

        collectExpiredCounters(allRetryCounter.element, retryCounterDeleteList)
        Logger.debug(RetryHelper::class.java, "Cleaning up " + retryCounterDeleteList.size + " RetryCounter")
        // The delete transaction runs even when the list is empty, and then removes nothing.
        App.getDatabase().executeTransaction { databaseWrapper -> deleteCounterArrayList(retryCounterDeleteList, databaseWrapper) }
    }

    // / private methods
    private fun loadRetryCounter(databaseWrapper: DatabaseWrapper, key: String, retryType: Int, existingRetryCounter: Ref.ObjectRef<RetryCounter?>) {
        existingRetryCounter.element = SQLite.select().from(RetryCounter::class.java)
            .where(RetryCounter_Table.KEY.eq(key))
            .and(RetryCounter_Table.RETRY_TYPE.eq(retryType))
            .querySingle(databaseWrapper)
    }

    private fun loadRetryCountersWithType(databaseWrapper: DatabaseWrapper, retryType: Int, retryCountersWithType: Ref.ObjectRef<List<RetryCounter>>) {
        retryCountersWithType.element = SQLite.select().from(RetryCounter::class.java)
            .where(RetryCounter_Table.RETRY_TYPE.eq(retryType))
            .queryList(databaseWrapper)
    }

    /**
     * The same batch delete as deleteCounterList, typed for the ArrayList built in
     * cleanupRetryCounters.
     */
    private fun deleteCounterArrayList(retryCounterDeleteList: ArrayList<RetryCounter>, databaseWrapper: DatabaseWrapper) {
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(RetryCounter::class.java)).addAll(retryCounterDeleteList).build().execute(databaseWrapper)
    }

    private fun deleteRetryCounterInTransaction(key: String?, retryType: Int, databaseWrapper: DatabaseWrapper) {
        deleteRetryCounterNow(key, retryType, databaseWrapper)
    }

    private fun deleteCounterList(retryCounterDeleteList: List<RetryCounter>, databaseWrapper: DatabaseWrapper) {
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(RetryCounter::class.java)).addAll(retryCounterDeleteList).build().execute(databaseWrapper)
    }

    /**
     * 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, which is 14 days.
     */
    private fun getResetInterval() : Long {
        return ORDER_RETRY_RESET_INTERVAL
    }

    private fun loadAllRetryCounters(databaseWrapper: DatabaseWrapper, allRetryCounter: Ref.ObjectRef<List<RetryCounter>>) {
        // where() with no conditions selects every row in the table.
        allRetryCounter.element = SQLite.select().from(RetryCounter::class.java).where().queryList(databaseWrapper)
    }

    /**
     * Only retryType 1 has cleanup rules. Counters of any other type are logged at every cleanup
     * and never deleted here.
     */
    private fun collectExpiredCounters(list: List<RetryCounter>, expiredList: MutableList<RetryCounter>) {
        for (counter in list) {
            when (counter.retryType) {
                1 -> collectIfExpired(counter, expiredList)
                else -> Logger.warning(RetryHelper::class.java, "Cleanup for unknown type: " + counter.retryType)
            }
        }
    }

    /**
     * A counter in state 1 is removed only by age. A counter in state 2 is removed at once when no
     * matching StateUpload row is left, and otherwise by age. Counters in any other state are
     * logged and kept.
     */
    private fun collectIfExpired(counter: RetryCounter, expiredList: MutableList<RetryCounter>) {
        when (counter.retryState) {
            1 -> {
                if (isRetryExpired(counter)) {
                    expiredList.add(counter)
                }
            }
            2 -> {
                if (!hasStateUpload(counter)) {
                    expiredList.add(counter)
                } else if (isRetryExpired(counter)) { // clean up once the retry counter is expired
                    expiredList.add(counter)
                }
            }
            else -> Logger.warning(RetryHelper::class.java, "Cleanup for unknown state: " + counter.retryState)
        }
    }

    /**
     * Example: a counter created at time T expires once the current time passes T + 1,209,600,000
     * ms; exactly at that moment it is still valid. A null creationDate counts as expired.
     */
    private fun isRetryExpired(counter: RetryCounter): Boolean {
        return counter.creationDate?.let {
            it.time + getResetInterval() < System.currentTimeMillis()
        } ?: true
    }

    private fun hasStateUpload(retryCounter: RetryCounter): Boolean {
        // BooleanRef starts as false, so the result stays false unless the query finds a row.
        val stateUploadExists = Ref.BooleanRef()
        App.getDatabase().executeTransaction { databaseWrapper ->
            checkStateUploadExists(databaseWrapper, retryCounter, stateUploadExists)
        }
        return stateUploadExists.element
    }

    private fun checkStateUploadExists(databaseWrapper: DatabaseWrapper, retryCounter: RetryCounter, stateUploadExists: Ref.BooleanRef) {
        // A matching upload has a configId equal to the counter's key, the fixed type 9 and
        // subtype 2, a non-null json and no delete date.
        val stateUpload = SQLite.select().from(StateUpload::class.java)
            .where(StateUpload_Table.configIdProperty.eq(retryCounter.key))
            .and(StateUpload_Table.stateTypeProperty.eq(9))
            .and(StateUpload_Table.stateSubTypeProperty.eq(2))
            .and(StateUpload_Table.jsonProperty.isNotNull())
            .and(StateUpload_Table.deleteDateProperty.isNull())
            .querySingle(databaseWrapper)
        stateUploadExists.element = stateUpload != null
    }
}
