/*
 * Writes navigationTarget into the state Bundle and reads it back, after the superclass has
 * handled the inherited fields.
 */
package de.zenvimex.logistics.habbl.work.login

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import de.zenvimex.logistics.habbl.work.`HabblFragment$$StateSaver`
import de.zenvimex.logistics.habbl.work.events.ActionEnum

open class `FrgLoginCName$$StateSaver`<T : FrgLoginCName> : `HabblFragment$$StateSaver`<T>() {

	companion object {

		private val BUNDLERS = HashMap<String, Bundler<*>>()
		private val HELPER = InjectionHelper("de.zenvimex.logistics.habbl.work.login.FrgLoginCName\$\$StateSaver", BUNDLERS)


	}

	override fun restore(target: T, state: Bundle) {
		super.restore(target, state)
		// The stored Serializable is cast back to ActionEnum and assigned directly to the lateinit
		// field.
		target.navigationTarget = HELPER.getSerializable(state, "navigationTarget") as ActionEnum
	}

	override fun save(source: T, state: Bundle) {
		super.save(source, state)
		// Uses the same key as restore, so the two calls must stay matched.
		HELPER.putSerializable(state, "navigationTarget", source.navigationTarget)
	}

}
