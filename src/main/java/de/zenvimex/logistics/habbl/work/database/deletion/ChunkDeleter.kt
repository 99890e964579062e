/*
 * Deletes every row matching a query in batches of chunkSize. It reads up to chunkSize models
 * through a cursor, deletes them in one transaction with a FastStoreModelTransaction, then queries
 * again until the cursor comes back empty. Any exception is logged and swallowed, so callers get
 * no failure signal.
 */
package de.zenvimex.logistics.habbl.work.database.deletion

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.list.FlowCursorList
import com.raizlabs.android.dbflow.sql.language.Where
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class ChunkDeleter(private val chunkSize: Int) {
    fun <T : Any> deleteModels(databaseClass: Class<T>, where: Where<*>, additionalConfiguration: ((models: List<T>) -> Unit)? = null) {

        Logger.debug(ChunkDeleter::class.java, "EJSS deleteBaseModels " + databaseClass.simpleName)
        try {
            val adapter = FlowManager.getModelAdapter(databaseClass)

            var cursor: FlowCursorList<*> = where.limit(chunkSize).cursorList()
            try {
            // Running the same where again works because deleted rows no longer match it. For
            // example, 250 matching rows with chunkSize 100 are removed as 100, 100 and 50, and
            // the fourth query returns 0 rows.
            while (cursor.count > 0) {
                @Suppress("UNCHECKED_CAST")
                val models = cursor.getAll() as List<T>
                val storeModelTransaction = FastStoreModelTransaction.deleteBuilder(adapter).addAll(models).build()

                // The callback sees each batch before its rows are deleted.
                additionalConfiguration?.invoke(models)

                App.getDatabase().executeTransaction {
                    storeModelTransaction.execute(it)
                }
                cursor.close()
                // Query again for the next chunk
                cursor = where.limit(chunkSize).cursorList()
            }
            } finally {
                cursor.close()
            }
        } catch (e: Exception) {
            Logger.error(ChunkDeleter::class.java, "Couldn't delete ${databaseClass.simpleName}", e)
        }
    }
}
