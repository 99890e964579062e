/*
 * Writes ActCamera's three @State fields into a Bundle and reads them back, after the parent
 * CameraActivity saver handles its own fields through the super calls. The key strings used in
 * save must match those in restore for each field.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings

open class `ActCamera$$StateSaver`<T : ActCamera> : `CameraActivity$$StateSaver`<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.cam.ActCamera\$\$StateSaver", BUNDLERS)
    }

    /**
     * Restores camSettings as a Parcelable and the two failure and dialog flags as booleans, in
     * the same order they are saved.
     */
    override fun restore(injectionTarget: T, inState: Bundle) {
        super.restore(injectionTarget, inState)
        injectionTarget.camSettings = HELPER.getParcelable<CameraSettings>(inState, "CamSettings")
        injectionTarget.couldCameraNotBeOpened = HELPER.getBoolean(inState, "CouldCameraNotBeOpened")
        injectionTarget.showUpdateDialogLater = HELPER.getBoolean(inState, "ShowUpdateDialogLater")
    }

    override fun save(injectionTarget: T, state: Bundle) {
        super.save(injectionTarget, state)
        HELPER.putParcelable(state, "CamSettings", injectionTarget.camSettings)
        HELPER.putBoolean(state, "CouldCameraNotBeOpened", injectionTarget.couldCameraNotBeOpened)
        HELPER.putBoolean(state, "ShowUpdateDialogLater", injectionTarget.showUpdateDialogLater)
    }
}
