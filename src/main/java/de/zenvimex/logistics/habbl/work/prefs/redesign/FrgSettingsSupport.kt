/*
 * Shows the support text in a scrollable settings screen. onViewCreated fills the TextView of
 * frg_settings_text with the support string and makes it non-clickable.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.os.Bundle
import android.view.View
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import android.widget.TextView

class FrgSettingsSupport : HabblFragment(
        R.layout.frg_settings_text,
        ToolbarBuilder(
                scrollableChildId = R.id.nestedScrollView,
                elevationEnabled = false,
                scrollMode = 1,
                horizontalPaddingRes = R.dimen.list_padding_horizontal,
                toolbarColors = ToolbarColors.createForTheme(1)
        ).withTitleResource(R.string.txt_support)
) {

    /**
     * Looked up again on every access through requireView(), so it can only be used while the
     * fragment's view exists.
     */
    private val txtSettingsText get() = requireView().findViewById<TextView>(R.id.txtSettingsText)

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txtSettingsText.isClickable = false
        txtSettingsText.text = getString(R.string.support)
    }
}
