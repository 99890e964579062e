/*
 * Copies the three saved fields of a HabblDialogFragment into a Bundle on save and back onto the
 * fragment on restore, all through one InjectionHelper. Both methods use the same keys, so a key
 * renamed in one must be renamed in the other.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

/**
 * State saver of HabblDialogFragment (its @State fields: layout, dialog builder, full height);
 * the savers of the dialogs derived from it extend this one.
 */
open class `HabblDialogFragment$$StateSaver`<T : HabblDialogFragment<*>?> : Injector.Object<T>() {

    /**
     * The bound of T allows null, but both methods need a real target, and the !! throws on null.
     */
    override fun restore(target: T, state: Bundle) {
        target!!.layout_res = HELPER.getInt(state, "layout_res")
        target.dialogBuilder = HELPER.getSerializable(state, "dialogBuilder") as DialogBuilder
        target.fullHeight = HELPER.getBoolean(state, "fullHeight")
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putInt(state, "layout_res", target!!.layout_res)
        HELPER.putSerializable(state, "dialogBuilder", target.dialogBuilder)
        HELPER.putBoolean(state, "fullHeight", target.fullHeight)
    }

    companion object {
        /**
         * Nothing adds to this map, so no field uses a custom Bundler.
         */
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()

        /**
         * The name passed here must equal this class's binary name, including the $$ part.
         */
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.dialogs.redesign.HabblDialogFragment\$\$StateSaver", BUNDLERS)
    }
}
