/*
 * Stores the signature input dialog's builder, fromSaveSignature flag and current input text in
 * the saved-state bundle and puts them back on restore, each time after the base dialog's state.
 * The keys used by save and restore must stay identical.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import androidx.annotation.CallSuper
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import java.util.HashMap

open class `FrgDialogSignatureInput$$StateSaver`<T : FrgDialogSignatureInput?> :
    `HabblDialogFragment$$StateSaver`<T>() {
    @CallSuper
    override fun restore(target: T, state: Bundle) {
        super.restore(target, state)
        target!!.builder = HELPER.getSerializable(state, "Builder") as InputDialogBuilder
        target!!.fromSaveSignature = HELPER.getBoolean(state, "FromSaveSignature") as Boolean
        // Restoring inputValue here replaces the builder text that the init block copied in.
        target!!.inputValue = HELPER.getString(state, "InputValue")
    }

    @CallSuper
    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        HELPER.putSerializable(state, "Builder", target!!.builder)
        HELPER.putBoolean(state, "FromSaveSignature", target!!.fromSaveSignature)
        HELPER.putString(state, "InputValue", target!!.inputValue)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogSignatureInput\$\$StateSaver", BUNDLERS)
    }
}
