/*
 * Carries out bulk sending for a camera element. Inside one transaction it loads the element's
 * configuration and camera. Every picture not yet marked as preview is then flagged and queued as
 * a StateUpload in a second transaction. Next it resets the revision and sets the element state
 * through OrderLogic with the configuration's id and read mode. If the element shows timestamps,
 * it posts an ElementChangedEvent.
 */
package de.zenvimex.logistics.habbl.work.cam

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.bulksend.BulkSendLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import org.greenrobot.eventbus.EventBus

object BulkSendLogicCamera : BulkSendLogic {

    override fun process(element: Element) {
        // Assigned inside the transaction lambda, then copied to a val so it can be smart-cast
        // after the null check.
        var configuration: Configuration? = null
        App.getDatabase().executeTransaction { wrapper ->
            configuration = storeElementConfiguration(element, wrapper)
        }
        val camera = element.camera

        val loadedConfiguration = configuration

        // With no camera or no configuration the element is left unchanged: no uploads, no state
        // change, no event.
        if (camera != null && loadedConfiguration != null) {
            markPicturesForUpload(element, camera)

            element.revision = 0

            OrderLogic.getInstance().setElementState(
                element,
                false,
                true,
                null,
                loadedConfiguration.configurationId,
                loadedConfiguration.readModeConfigActive,
                false
            )

            if (element.showTimeStamp) {
                EventBus.getDefault()
                    .post(ElementChangedEvent(element.elementId, element.subId, 1, false))
            }
        }
    }

    private fun storeElementConfiguration(element: Element, databaseWrapper: DatabaseWrapper): Configuration? {
        val configuration = element.getConfiguration(databaseWrapper)

        element.camera?.load(databaseWrapper)

        return configuration
    }

    /**
     * isPreview marks a picture as already queued: only pictures where it is false get a
     * StateUpload. Example: three pictures, one already preview, gives two updates and two
     * inserts; a second run adds none.
     */
    private fun markPicturesForUpload(element: Element, camera: Camera) {
        val pictures = camera.pictures

        if (pictures.isNotEmpty()) {
            val processedCameraPictures = ArrayList<CameraPicture>()
            val stateUploads = ArrayList<StateUpload>()

            for (picture in camera.pictures) {
                if (!picture.isPreview) {
                    picture.isPreview = true

                    processedCameraPictures.add(picture)
                    stateUploads.add(StateUpload.fromPicture(element, picture))
                }
            }

            App.getDatabase().executeTransaction { wrapper ->
                storeProcessedPictures(processedCameraPictures, stateUploads, wrapper)
            }
        }
    }

    /**
     * Within the caller's transaction, it updates the changed pictures first and then inserts
     * their StateUpload rows.
     */
    private fun storeProcessedPictures(
        processedCameraPictures: ArrayList<CameraPicture>,
        stateUploads: ArrayList<StateUpload>,
        databaseWrapper: DatabaseWrapper
    ) {
        // store camera pictures
        FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(CameraPicture::class.java))
            .addAll(processedCameraPictures).build().execute(databaseWrapper)

        // store state uploads
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(StateUpload::class.java))
            .addAll(stateUploads).build().execute(databaseWrapper)
    }
}
