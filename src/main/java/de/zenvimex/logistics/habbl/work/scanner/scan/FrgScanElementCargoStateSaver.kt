/*
 * Copies the three cargo scan fields of a FrgScanElementCargo into a Bundle and reads them back.
 * The parent saver handles the base fragment's fields first.
 */
package de.zenvimex.logistics.habbl.work.scanner.scan

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper

import java.util.HashMap

open class `FrgScanElementCargo$$StateSaver`<T : FrgScanElementCargo> : `FrgScanElement$$StateSaver`<T>() {
    override fun restore(target: T, savedState: Bundle?) {
        super.restore(target, savedState)
        // The keys here must match those used in save, or the fields will not be found.
        target.cargoScanMode = HELPER.getInt(savedState, "CargoScanMode")
        target.cargoScanModeCargoBarcodeElementId = HELPER.getString(savedState, "CargoScanModeCargoBarcodeElementId")
        target.cargoScanModeGroupKey = HELPER.getString(savedState, "CargoScanModeGroupKey")
    }

    override fun save(target: T, outState: Bundle?) {
        super.save(target, outState)
        HELPER.putInt(outState, "CargoScanMode", target.cargoScanMode)
        HELPER.putString(outState, "CargoScanModeCargoBarcodeElementId", target.cargoScanModeCargoBarcodeElementId)
        HELPER.putString(outState, "CargoScanModeGroupKey", target.cargoScanModeGroupKey)
    }

    companion object {
        /**
         * The bundler map is empty, so the helper only does plain int and string puts and gets.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "de.zenvimex.logistics.habbl.work.scanner.scan.FrgScanElementCargo\$\$StateSaver",
            BUNDLERS
        )
    }
}
