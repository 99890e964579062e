/*
 * Writes the dialog's barcode item and configuration into the saved-state bundle and reads them
 * back onto a recreated dialog, each time after the base dialog's own state. The item goes through
 * Serializable and the configuration through Parcelable, and the keys used by save and restore
 * must match.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import androidx.annotation.CallSuper
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import java.util.HashMap

open class `ArticleBarcodeManuallyDoneDialog$$StateSaver`<T : ArticleBarcodeManuallyDoneDialog?> :
    `HabblDialogFragment$$StateSaver`<T>() {

    @CallSuper
    override fun restore(target: T, state: Bundle) {
        super.restore(target, state)
        // Restore runs on an instance built with the no-argument constructor and replaces its
        // empty item and configuration.
        target!!.barcodeItem = HELPER.getSerializable(state, "BarcodeItem") as BarcodeItem
        target!!.configuration = HELPER.getParcelable(state, "Configuration") as Configuration
    }

    @CallSuper
    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        HELPER.putSerializable(state, "BarcodeItem", target!!.barcodeItem)
        HELPER.putParcelable(state, "Configuration", target!!.configuration)
    }
    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.redesign.ArticleBarcodeManuallyDoneDialog\$\$StateSaver", BUNDLERS)
    }
}
