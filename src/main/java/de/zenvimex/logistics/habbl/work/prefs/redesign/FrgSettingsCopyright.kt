package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.widget.TextView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import java.io.IOException

class FrgSettingsCopyright : HabblFragment(R.layout.frg_settings_text,
    ToolbarBuilder(
        scrollViewId = R.id.nestedScrollView,
        collapsible = false,
        navigationType = 1,
        contentPaddingRes = R.dimen.list_padding_horizontal,
        toolbarColors = ToolbarColors.createForTheme(1)
    ).withTitleResource(R.string.txt_third_party_copyrights)
) {

    override fun onResume() {
        super.onResume()

        // Keeps the long text view from reacting to taps.
        requireView().findViewById<TextView>(R.id.tvText).isClickable = false
        try {
            val inputStream = resources.assets.open("copyright.txt")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            val text = String(buffer)

            requireView().findViewById<TextView>(R.id.tvText).text = text
        } catch (ex: IOException) {
            Logger.warningWithError(
                FrgSettingsCopyright::class.java,
                "setThirdPartyCopyright - File not readable",
                ex
            )
        }
    }
}
