/*
 * A multiline chip that shows one cargo barcode group. Its label falls back from translated title
 * to translated subtitle to the raw key. applyGroupChipStyle sets that label plus fixed padding,
 * corner radius and info background colours, and turns checking off.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo.groups

import android.content.Context
import androidx.core.view.ViewCompat
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline

class ChipCargoGroup(
    context: Context
) : ChipMultiline(context) {

    /**
     * Takes the first non-empty result: e.g. an empty translated title with subtitle "Cold" gives
     * "Cold"; if both are null or empty, the key is used.
     */
    private fun resolveGroupText(group: CargoBarcodeGroup, configuration: Configuration, translator: Translator): String? {
        return translator.translate(group.title, configuration)?.takeIf { it.isNotEmpty() }
            ?: translator.translate(group.subtitle, configuration)?.takeIf { it.isNotEmpty() }
            ?: group.key
    }

    fun applyGroupChipStyle(groupChip: ChipMultiline, group: CargoBarcodeGroup, configuration: Configuration?, translator: Translator) {
        // A null configuration leaves the chip with no text.
        groupChip.text = configuration?.let { resolveGroupText(group, it, translator) }
        groupChip.setCheckable(false)
        // Keeps the current start and end padding and only sets 8 dp at top and bottom.
        groupChip.setPadding(ViewCompat.getPaddingStart(groupChip), dpToPx(8), ViewCompat.getPaddingEnd(groupChip), dpToPx(8))
        groupChip.setCheckedBackgroundColors(Globals.resolveAttrData(context, R.attr.color_semantic_info_background_themed), Globals.resolveAttrData(context, R.attr.color_semantic_info_background_themed))
        groupChip.setChipCornerRadius(dpToPx(10).toFloat())
    }
}
