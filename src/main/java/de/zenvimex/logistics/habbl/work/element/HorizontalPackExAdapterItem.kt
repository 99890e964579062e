package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.sizeDp
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.IconicsConvertersKt
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.iconics.view.IconicsTextView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.packex.PackageExchangeType

/**
 * A null itemView makes bind a no-op, with no click listener set.
 */
class HorizontalPackExAdapterItem(val itemView: View?, private val elementPackageExchange: ElementPackageExchange) {
    fun bind(packageExchangeItem: PackageExchangeItem) {

        // Each lookup is null-safe, so a layout missing one of these views skips that field
        // instead of throwing.
        itemView?.findViewById<IconicsImageView>(R.id.typeIcon)?.icon?.icon =
            packageExchangeItem.resolveIcon(packageExchangeItem.exchangeType)

        itemView?.findViewById<TextView>(R.id.typeText)?.text = PackageExchangeType.resolveName(packageExchangeItem)
        itemView?.findViewById<IconicsTextView>(R.id.countText)?.text = packageExchangeItem.count.toString()
        itemView?.findViewById<IconicsTextView>(R.id.returnCountText)?.text = packageExchangeItem.returnCount.toString()

        // Complete exchanges show a done mark; anything else shows a priority warning.
        val packageExchangeIcon = if (packageExchangeItem.isComplete)
            GoogleIconFontModule.Icon.gif_done else GoogleIconFontModule.Icon.gif_priority_high
        itemView?.let { itemView ->
            val context = itemView.context

            val statusIcon = IconicsDrawable(context, packageExchangeIcon)
                .apply {
                    tintIconicsDrawable(this, context, com.habbl.R.attr.colorPrimary)
                    // The status icon is sized to 16.
                    sizeDp = 16
                }

            itemView.findViewById<ImageView>(R.id.statusIcon)?.setImageDrawable(statusIcon)

            // A tap anywhere on the row goes to the owning package exchange element, not to this
            // item.
            itemView.setOnClickListener {
                elementPackageExchange.handleClick()
            }
        }
    }
}
