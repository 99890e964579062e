package de.zenvimex.logistics.habbl.work.scanner

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.bulksend.BulkSendLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

import kotlin.jvm.internal.Ref

/**
 * Uses the bulksendLogic base.
 * Loads the configuration which is needed to use the correct scanLogic.
 */
object BulkSendLogicScanner :
    BulkSendLogic {

    private fun loadConfiguration(
        configuration: Ref.ObjectRef<Configuration?>,
        element: Element,
        databaseWrapper: DatabaseWrapper
    ) {
        // Written inside the database callback, so the result is passed out through the shared
        // ref.
        configuration.element = element.getConfiguration(databaseWrapper)
    }

    override fun process(element: Element) {
        val configuration: Ref.ObjectRef<Configuration?> = Ref.ObjectRef()
        App.database.executeTransaction { DatabaseWrapper ->
            loadConfiguration(
                configuration,
                element,
                DatabaseWrapper
            )
        }

        // No bulk scan starts for an element without a configuration.
        if (configuration.element != null) {
            ScanLogic.finishElement(element, configuration.element!!)
        }
    }

    /**
     * Queues the element as a bulk send task, as the base logic does, to be sent later.
     */
    fun bulkSendDefault(element: Element) = super<BulkSendLogic>.process(element)
}
