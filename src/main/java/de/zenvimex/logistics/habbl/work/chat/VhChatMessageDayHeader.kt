/*
 * Binds the day-separator row of the chat list. The chipDay chip shows today, yesterday, day and
 * month within the current year, or day, month and short year otherwise. The label is derived from
 * the message's clientCreationDate, and a null date leaves the chip text empty.
 */
package de.zenvimex.logistics.habbl.work.chat

import android.content.Context
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class VhChatMessageDayHeader(itemView: ViewGroup) : IViewHolder(itemView) {

    fun bind(item: ChatMessage) {
        val label = itemView.findViewById<Chip>(id.chipDay)
        label.text = formatDayLabel(item.clientCreationDate, itemView.context)
    }

    private fun formatDayLabel(date: Date?, context: Context): String {
        var result = ""
        if (date != null) {
            val localTime = Calendar.getInstance().apply {
                // The timestamp is moved forward by the default zone's offset at that instant
                // before its fields are read in the default zone. For example, a one-hour offset
                // adds 3,600,000 ms.
                timeInMillis = date.time + TimeZone.getDefault().getOffset(date.time)
            }
            val now = Calendar.getInstance()
            // Yesterday's own YEAR is compared, so on 1 January a message from 31 December of the
            // previous year still reads as yesterday.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }

            result = when {
                now[Calendar.YEAR] == localTime[Calendar.YEAR]
                        && now[Calendar.DAY_OF_YEAR] == localTime[Calendar.DAY_OF_YEAR] -> context.getString(R.string.today)
                yesterday[Calendar.YEAR] == localTime[Calendar.YEAR]
                        && yesterday[Calendar.DAY_OF_YEAR] == localTime[Calendar.DAY_OF_YEAR] -> context.getString(R.string.yesterday)
                // Reached only after the today and yesterday branches fail, so day_month covers
                // the remaining days of the current year.
                now[Calendar.YEAR] == localTime[Calendar.YEAR] -> SimpleDateFormat(
                        context.getString(R.string.day_month), LocaleManager.getLocale()
                ).format(localTime.time).toString()
                else -> SimpleDateFormat(
                        context.getString(R.string.day_month_year_short), LocaleManager.getLocale()
                ).format(localTime.time).toString()
            }
        }
        return result
    }
}
