/*
 * Stacks on the HabblActivity saver so that one save or restore call covers the inherited fields
 * and the isInitialActivity flag, which travels under a single Bundle key.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import de.zenvimex.logistics.habbl.work.`HabblActivity$$StateSaver`

/**
 * State saver of CameraActivity (written like the android-state generated ones): keeps its
 * isInitialActivity flag across recreation.
 */
open class `CameraActivity$$StateSaver`<T : CameraActivity> : `HabblActivity$$StateSaver`<T>() {

    companion object {
        /**
         * No custom bundlers are registered, so the helper handles only the plain boolean below.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.cam.CameraActivity\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle) {
        // The parent runs first in both restore and save, so the inherited fields are always
        // handled before this flag.
        super.restore(target, state)
        target.isInitialActivity = HELPER.getBoolean(state, "IsInitialActivity")
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        // The key must be the same string that restore reads, or the flag comes back unset.
        HELPER.putBoolean(state, "IsInitialActivity", target.isInitialActivity)
    }
}
