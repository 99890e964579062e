/*
 * Saves and restores the single-choice dialog's builder and selected index around the base
 * dialog's state, using the same keys in both directions.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import androidx.annotation.CallSuper
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import java.util.HashMap

open class `FrgDialogSingleChoice$$StateSaver`<T : FrgDialogSingleChoice?>
    : `HabblDialogFragment$$StateSaver`<T>() {

    @CallSuper
    override fun restore(target: T, state: Bundle) {
        super.restore(target, state)

        target!!.builder = HELPER.getSerializable(state, "Builder") as SingleChoiceDialogBuilder

        // The restored index reaches the selection LiveData only when onViewCreated runs.
        target!!.selectedValue = HELPER.getInt(state, "SelectedValue")
    }

    @CallSuper
    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        HELPER.putSerializable(state, "Builder", target!!.builder)
        HELPER.putInt(state, "SelectedValue", target!!.selectedValue)
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogSingleChoice\$\$StateSaver", BUNDLERS)
    }
}
