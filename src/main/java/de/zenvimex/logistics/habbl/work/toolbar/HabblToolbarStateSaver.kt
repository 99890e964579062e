/*
 * Saves the four @State values of HabblToolbar into a Bundle and restores them through the
 * toolbar's setters, using the same keys both ways.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

/**
 * Saves and restores the @State values of the toolbar
 */
class `HabblToolbar$$StateSaver`<T : HabblToolbar> : Injector.Object<T>() {

    private companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is given the class's own name and an empty bundler map.
         */
        private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.toolbar.HabblToolbar\$\$StateSaver", BUNDLERS)
    }

    /**
     * Later setters rebuild the collapsed title from title and subtitle, so the restored collapsed
     * title is replaced whenever either one changes.
     */
    override fun restore(toolbar: T, s: Bundle) {
        toolbar.setCollapsedTitle(HELPER.getString(s, "CollapsedTitle"))
        toolbar.setSubtitle(HELPER.getString(s, "Subtitle"))
        toolbar.setTitle3(HELPER.getString(s, "Title"))
        toolbar.setWasExpanded(HELPER.getBoolean(s, "WasExpanded"))
    }

    override fun save(toolbar: T, s: Bundle) {
        HELPER.putString(s, "CollapsedTitle", toolbar.getCollapsedTitle())
        HELPER.putString(s, "Subtitle", toolbar.getSubtitle())
        HELPER.putString(s, "Title", toolbar.getTitle())
        HELPER.putBoolean(s, "WasExpanded", toolbar.isWasExpanded)
    }
}
