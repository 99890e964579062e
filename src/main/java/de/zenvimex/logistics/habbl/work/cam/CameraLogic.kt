/*
 * Holds the element and its camera for one camera screen and turns captured pictures into database
 * rows, element state changes and uploads. The constructor loads the element and camera. The save
 * methods hand bitmaps to a lazily made FileSaver, and addImage records each file as a picture.
 * notifyPicturesChanged marks the element done and sets a pending flag. When the camera is set to
 * bulk sending, no upload is queued per picture; instead tryBulkSend or flushBulkSend passes the
 * pending flag to BulkSendLogicCamera and clears it.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.graphics.Bitmap

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper

import java.io.File

import org.greenrobot.eventbus.EventBus

class CameraLogic(eleId :String?) {
    private var fileSaver: FileSaver? = null
    private var bulkSendPending = false
    var element: Element? = null
        private set

    var camera: Camera? = null
        private set

    init {
        // The element must match both the id and ContextHelper.currentElementId. With a null id or
        // no match, element and camera stay null and most methods fall back to defaults.
        if (eleId != null) App.getDatabase().executeTransaction { databaseWrapper ->
            element = SQLite.select().from(Element::class.java)
                    .where(Element_Table.id.eq(eleId))
                    .and(Element_Table.context.eq(ContextHelper.currentElementId))
                    .querySingle(databaseWrapper) as Element?
        }
        val ele = element
        if(ele != null){
            App.getDatabase().executeTransaction { databaseWrapper -> ele.load(databaseWrapper) }
            camera = ele.camera

            val cam = camera
            if(cam != null ) App.getDatabase().executeTransaction { databaseWrapper -> cam.load(databaseWrapper) }
        }
    }
    private fun getFileSaver(act:ActCamera?): FileSaver? {
        // Made once, from the first non-null activity; later calls reuse it, and the multi-picture
        // mode is fixed at that time. Until it exists, saving does nothing.
        if (fileSaver == null && act != null) {
            fileSaver = FileSaver(act,this, element, isMultiPictureMode())
        }
        return fileSaver
    }


    val pictures: List<CameraPicture>
        get() = camera?.pictures ?: ArrayList()

    val latestPicture: CameraPicture?
        get() = camera?.latestPicture

    fun hasPictures(): Boolean = pictures.isNotEmpty()

    /** The detail view opened as the element's first screen was closed: send a due bulk. */
    fun onDetailClosed() {
        tryBulkSend()
    }

    /** A captured picture was rejected on the review screen; nothing of it was stored yet. */
    fun discardPicture() {}


    /**
     * trigger a bulk transmission, if bulk transmission is configured for this camera
     */
    fun tryBulkSend(): Boolean {
        element?.let { ele ->
            ele.camera?.let { camera ->
                App.getDatabase().executeTransaction { databaseWrapper -> camera.load(databaseWrapper) }
                if (camera.bulkSend) {
                    // The pending flag is cleared after the call whatever it returns; false is
                    // returned when bulk sending is off or there is no element or camera.
                    val result = BulkSendLogicCamera.shouldBulkSend(ele, bulkSendPending)
                    bulkSendPending = false
                    return result
                }
            }
        }
        return false
    }

    fun flushBulkSend(){
        if(bulkSendPending && camera != null && camera!!.bulkSend){
            // Passes true as the pending value, since this branch only runs when something is
            // pending.
            element?.let { BulkSendLogicCamera.shouldBulkSend(it, true) }
            bulkSendPending = false
        }
    }


    fun addImage(
            file: File,
            configId: String,
            databaseWrapper: DatabaseWrapper) {
        element?.let {ele ->
            val cam = ele.camera!!
            val pic = cam.getOrCreatePicture(file.name, configId, databaseWrapper)

            // With bulk sending, the picture is saved as non-preview and no upload row is made.
            // Otherwise it is saved as preview, and a StateUpload for it is inserted in the same
            // transaction.
            if (cam.bulkSend) {
                pic.isPreview = false
                pic.save(databaseWrapper)
            } else {
                pic.isPreview = true
                pic.save(databaseWrapper)

                StateUpload.fromPicture(ele, pic).insert(databaseWrapper)
            }
            // Reloaded so pictures and latestPicture include the new row.
            cam.load(databaseWrapper)
        }
    }

    /** No read chain runs the camera in this app: a camera that can't be opened offers to mark the element done. */
    val isReadChainPermanentReverse: Boolean = false

    /** Several pictures may be taken for the element (the gallery is shown instead of one picture). */
    fun isMultiPictureMode(): Boolean = camera != null && camera!!.allowMultiple

    val isDone: Boolean
        get() = element == null || element!!.done

    fun isImportEnabled(): Boolean = if (camera != null) (!camera!!.disablePictureImport) else true

    fun savePicture(act: ActCamera?, capturedBitmap: Bitmap?) {
        var configuration:Configuration? = null
        App.getDatabase().executeTransaction { databaseWrapper ->
            configuration = element?.getConfiguration(databaseWrapper)
        }
        getFileSaver(act)?.saveBitmap(configuration, capturedBitmap)
    }

    fun saveImages(act: ActCamera?, stream: SaveImageMap?, isPreview: Boolean) {
        var configuration:Configuration? = null
        App.getDatabase().executeTransaction { databaseWrapper ->
            configuration = element?.getConfiguration(databaseWrapper)
        }
        getFileSaver(act)?.saveImageMap(configuration, stream, isPreview)
    }

    fun notifyPicturesChanged() {
        // Set first, even when element or camera is null.
        bulkSendPending = true
        val ele = element
        val cam = camera
        if (ele != null && cam != null) {
            var configuration: Configuration? = null
            App.getDatabase().executeTransaction { databaseWrapper ->
                configuration = ele.getConfiguration(databaseWrapper)
                // The element is reset to revision 0 and marked done with a result in one
                // transaction.
                ele.revision = 0
                ele.hasResult = true
                ele.setDone( true)
                ele.update(databaseWrapper)
            }
            // The actions check, state change and event run only if the configuration was found.
            configuration?.let {
                ActionsCheck(App.getInstance()).checkElement(ele, true)
                // Only non-bulk cameras set the element state right away.
                if (!cam.bulkSend)
                    OrderLogic.getInstance().setElementState(ele, false, true, null, it.configurationId, it.readModeConfigActive, false)
                EventBus.getDefault().post(ElementChangedEvent(ele.elementId, ele.subId, 1, false))
            }
        }
    }
}
