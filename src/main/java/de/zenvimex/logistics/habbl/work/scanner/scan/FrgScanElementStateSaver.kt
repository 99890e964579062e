/*
 * Saves and restores a FrgScanElement's selected tab index and firstRunDone in the saved-instance
 * Bundle, after the HabblFragment state handled by the parent saver. save and restore must use the
 * same keys.
 */
package de.zenvimex.logistics.habbl.work.scanner.scan

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import de.zenvimex.logistics.habbl.work.`HabblFragment$$StateSaver`

/**
 * State saver of FrgScanElement (written like the android-state generated ones): keeps the
 * selected tab and whether the tabs were built once.
 */
open class `FrgScanElement$$StateSaver`<T : FrgScanElement> : `HabblFragment$$StateSaver`<T>() {

    override fun restore(target: T, savedState: Bundle?) {
        super.restore(target, savedState)
        target.currentPosition = HELPER.getInt(savedState, "CurrentPosition")
        target.firstRunDone = HELPER.getBoolean(savedState, "FirstRunDone")
    }

    override fun save(target: T, outState: Bundle?) {
        super.save(target, outState)
        HELPER.putInt(outState, "CurrentPosition", target.currentPosition)
        HELPER.putBoolean(outState, "FirstRunDone", target.firstRunDone)
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * Helper keyed by the saver's class name. The bundler map stays empty, since only an int
         * and a boolean are stored.
         */
        private val HELPER = InjectionHelper(
            "de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElement\$\$StateSaver",
            BUNDLERS
        )
    }
}
