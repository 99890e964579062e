/*
 * Decides whether an element is bulk-sent: it is only when it already has a task or asap is set.
 * In that case any existing task row is deleted and then process runs, which by default inserts a
 * new row.
 */
package de.zenvimex.logistics.habbl.work.bulksend

import de.zenvimex.logistics.habbl.work.database.Element

interface BulkSendLogic {
    fun shouldBulkSend(element: Element, asap: Boolean): Boolean {
        val existingTask = BulkSendHelper.getTaskForElement(element.elementId, element.subId)
        if ((existingTask == null) && !asap) return false

        BulkSendHelper.persistTask(existingTask)

        process(element)
        return true
    }

    fun process(element: Element) {
        BulkSendHelper.createTask(element.elementId, element.subId, element.configurationId)
    }
}
