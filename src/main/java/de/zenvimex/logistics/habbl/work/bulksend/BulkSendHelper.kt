/*
 * Keeps a database queue of bulk-send tasks, keyed by element id and context key, and works
 * through it. Callers add rows with createTask. processTasks and processTasksForConfig look up
 * each task's Element and hand it to the camera or scanner logic chosen by element type. They then
 * delete the whole batch. Each database step runs in its own App.getDatabase() transaction, and
 * results are carried out through local vars.
 */
package de.zenvimex.logistics.habbl.work.bulksend

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.cam.BulkSendLogicCamera
import de.zenvimex.logistics.habbl.work.database.BulkSendTask
import de.zenvimex.logistics.habbl.work.database.BulkSendTask_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.scanner.BulkSendLogicScanner

import java.util.ArrayList

object BulkSendHelper {
    /**
     * Each task gets its own read transaction. A task with no matching Element, or whose type has
     * no logic, is skipped here without error. It is still deleted afterwards, because both
     * callers run saveTasks next.
     */
    private fun dispatchTasks(tasks: List<BulkSendTask>) {
        for (task in tasks) {
            var element: Element? = null
            // The element is read back only after executeTransaction returns, so this depends on
            // the lambda having run synchronously by then.
            App.getDatabase().executeTransaction { db -> element = queryElementForTask(task, db) }
            element?.let { foundElement ->
                logicForType(foundElement.elementType)?.process(foundElement)
            }
        }
    }

    private fun saveTasks(tasks: List<BulkSendTask>) {
        App.getDatabase().executeTransaction { db -> saveTasksInDatabase(tasks, db) }
    }

    fun createTask(eleId: String?, eleContext: String?, configId: String?) {
        // Any null argument makes this a silent no-op, so no row with a missing id, context or
        // config is written.
        if (eleId == null || eleContext == null || configId == null) {
            return
        }
        App.getDatabase().executeTransaction { db -> insertTask(eleId, eleContext, configId, db) }
    }

    fun getAllTasks(): MutableList<BulkSendTask> {
        var bulkSendTasks: MutableList<BulkSendTask> = ArrayList<BulkSendTask>()
        // Tasks come back oldest first by creation date.
        App.getDatabase().executeTransaction { db -> bulkSendTasks = queryAllTasks(db) }
        return bulkSendTasks
    }

    fun getTaskForElement(eleId: String?, eleContext: String?): BulkSendTask? {
        // A null id or context short-circuits to null, the same result the caller gets when no row
        // matches.
        if (eleId == null || eleContext == null) {
            return null
        }
        var bulkSendTask: BulkSendTask? = null
        App.getDatabase().executeTransaction { db -> bulkSendTask = queryExistingTask(eleId, eleContext, db) }
        return bulkSendTask
    }

    private fun getTasksForConfig(configId: String): MutableList<BulkSendTask> {
        var bulkSendTasks: MutableList<BulkSendTask> = ArrayList<BulkSendTask>()
        App.getDatabase().executeTransaction { db -> bulkSendTasks = queryTasksByConfigId(configId, db) }
        return bulkSendTasks
    }

    /**
     * Example: type 4 returns the scanner logic. Type 7 returns null, so that task's element is
     * not processed at all.
     */
    private fun logicForType(elementType: Int): BulkSendLogic? {
        // 5 is handled by the camera logic, 3, 4 and 23 by the scanner logic
        when (elementType) {
            5 -> return BulkSendLogicCamera
            3, 4, 23 -> return BulkSendLogicScanner
            else -> return null
        }
    }

    /**
     * Removes the task row through persistTaskInDatabase. A null task is ignored, which lets
     * shouldBulkSend pass its lookup result straight in.
     */
    fun persistTask(bulkSendTask: BulkSendTask?) {
        if (bulkSendTask == null) {
            return
        }
        App.getDatabase().executeTransaction { db -> persistTaskInDatabase(bulkSendTask, db) }
    }

    /**
     * Dispatch runs before the batch delete, so each element reaches its logic while its task row
     * still exists. For three tasks this logs 3, does three element lookups, then deletes all
     * three.
     */
    fun processTasks(tasks: List<BulkSendTask>) {
        val taskAmount = tasks.size
        Logger.info(BulkSendHelper::class.java, "Processing bulkSendTasks: " + taskAmount)
        dispatchTasks(tasks)
        saveTasks(tasks)
    }

    /**
     * Same flow as processTasks, but limited to rows whose configId equals the argument, oldest
     * first.
     */
    fun processTasksForConfig(configId: String) {
        val tasks: List<BulkSendTask> = getTasksForConfig(configId)
        val taskAmount = tasks.size
        Logger.info(BulkSendHelper::class.java, "Processing bulkSendTasks " + taskAmount + " for config " + configId)
        dispatchTasks(tasks)
        saveTasks(tasks)
    }

    private fun saveTasksInDatabase(tasks: List<BulkSendTask>, db: DatabaseWrapper) {
        // Deletes every passed task in one batch through the model adapter. An empty list deletes
        // nothing.
        FastStoreModelTransaction.deleteBuilder<BulkSendTask>(FlowManager.getModelAdapter(BulkSendTask::class.java)).addAll(tasks).build().execute(db)
    }

    private fun queryAllTasks(db: DatabaseWrapper): MutableList<BulkSendTask> {
        return SQLite.select()
            .from(BulkSendTask::class.java)
            .orderBy(BulkSendTask_Table.creationDateProperty, true)
            .queryList(db)
    }

    /**
     * Builds a new row from the three ids and saves it. No check for an existing row with the same
     * element is made here.
     */
    private fun insertTask(eleId: String, eleContext: String, configId: String, db: DatabaseWrapper) {
        BulkSendTask(eleId, eleContext, configId).save(db)
    }

    private fun persistTaskInDatabase(bulkSendTask: BulkSendTask, db: DatabaseWrapper) {
        bulkSendTask.delete(db)
    }

    private fun queryTasksByConfigId(configId: String, db: DatabaseWrapper): MutableList<BulkSendTask> {
        return SQLite.select()
            .from(BulkSendTask::class.java)
            .where(BulkSendTask_Table.configIdProperty.eq(configId))
            .orderBy(BulkSendTask_Table.creationDateProperty, true)
            .queryList(db)
    }

    /**
     * Matches on element id and context key only. querySingle yields one row, or null if none
     * matches.
     */
    private fun queryExistingTask(
        eleId: String,
        eleContext: String,
        db: DatabaseWrapper
    ): BulkSendTask? {
        return SQLite.select()
            .from(BulkSendTask::class.java)
            .where(BulkSendTask_Table.elementIdProperty.eq(eleId))
            .and(BulkSendTask_Table.contextKeyProperty.eq(eleContext))
            .querySingle(db)
    }

    /**
     * The task's elementId is compared with the Element id column, and its contextKey with the
     * Element's context key.
     */
    private fun queryElementForTask(task: BulkSendTask, db: DatabaseWrapper): Element? {
        return SQLite.select()
            .from(Element::class.java)
            .where(Element_Table.idProperty.eq(task.elementId))
            .and(Element_Table.contextKeyProperty.eq(task.contextKey))
            .querySingle(db)
    }
}
