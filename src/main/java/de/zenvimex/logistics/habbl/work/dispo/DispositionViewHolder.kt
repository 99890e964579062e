/*
 * Binds one Disposition to a list row. The row shows the name, a relative or formatted tour date,
 * the details, the owner's description looked up in the Principal table, and a head icon chosen
 * from imageResourceName. Tapping the row hands the disposition to the shared DispositionLogic,
 * which opens the accept dialog. After a successful accept, the row is removed from the adapter
 * passed in here.
 */
package de.zenvimex.logistics.habbl.work.dispo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Principal
import de.zenvimex.logistics.habbl.work.database.Principal_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

class DispositionViewHolder(private val lifecycleOwner: LifecycleOwner, private val adapter: DispoAdapter?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Returns an empty string for a null date. The tour time is first shifted by the default
     * zone's offset. It is then checked as today, yesterday, this year (day-and-month pattern) or
     * an older year (pattern with the year). Example: on 1 January, a tour dated 31 December of
     * the previous year reads as yesterday, because the yesterday calendar's year and day-of-year
     * both match it.
     */
    private fun formatDate(date: Date?, context: Context): String {
        var dateText: String? = null
        if (date != null) {
            val toursDate = Calendar.getInstance()
            toursDate.timeInMillis = date.time + TimeZone.getDefault().getOffset(date.time)
            val currentDate = Calendar.getInstance()
            // "today" needs the same year and month; "yesterday" is the calendar day before today,
            // also across a month or year boundary.
            val sameMonth = currentDate[Calendar.YEAR] == toursDate[Calendar.YEAR] && currentDate[Calendar.MONTH] == toursDate[Calendar.MONTH]
            val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
            dateText = if (sameMonth && currentDate[Calendar.DAY_OF_MONTH] == toursDate[Calendar.DAY_OF_MONTH]) {
                context.getString(R.string.today)
            } else if (yesterday[Calendar.YEAR] == toursDate[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == toursDate[Calendar.DAY_OF_YEAR]) {
                context.getString(R.string.yesterday)
            } else if (currentDate[Calendar.YEAR] == toursDate[Calendar.YEAR]) {
                val dateFormat = SimpleDateFormat(context.getString(R.string.day_name_day_month), LocaleManager.getLocale())
                dateFormat.format(toursDate.time)
            } else {
                val dateFormat = SimpleDateFormat(context.getString(R.string.day_name_day_month_year), LocaleManager.getLocale())
                dateFormat.format(toursDate.time)
            }
        }
        return dateText ?: ""
    }

    fun bind(disposition: Disposition) {
        itemView.findViewById<AppCompatTextView>(id.tvName).text = disposition.name
        val date = formatDate(disposition.tourDate, itemView.context)
        itemView.findViewById<AppCompatTextView>(id.tvDate).text = date

        itemView.findViewById<AppCompatTextView>(id.tvDetails).text = disposition.tourInformation
        val dispoType = disposition.dispoType
        // The open-tour icon shows only for type 2; every other type hides it without keeping its
        // space.
        itemView.findViewById<IconicsImageView>(id.ivOpenTour).visibility = when (dispoType) {
            2 -> View.VISIBLE
            else -> View.GONE
        }

        // The lookup runs synchronously inside a transaction on the calling thread; the
        // AtomicReference carries the result out of the lambda.
        val linkageName = AtomicReference<String?>()
        App.getDatabase().executeTransaction { databaseWrapper -> loadLinkageName(linkageName, disposition, databaseWrapper) }
        // Type 2 gets a separator before the name. Other types get an empty prefix, so the text
        // still starts with the single space from the format; a type 1 owner named X shows as "
        // X".
        itemView.findViewById<TextView>(id.tvSubtitle).text = String.format("%s %s",if(dispoType == 2) " \u00b7 " else "",  linkageName.get())

        // "empty" keeps the space of the icon, "none" removes it, an empty name shows the truck icon
        when (disposition.imageResourceName) {
            "empty" -> {
                itemView.findViewById<IconicsImageView>(id.ivHead).visibility = View.INVISIBLE
            }
            "none" -> {
                itemView.findViewById<IconicsImageView>(id.ivHead).visibility = View.GONE
            }
            "" -> {
                itemView.findViewById<IconicsImageView>(id.ivHead).visibility = View.VISIBLE
                itemView.findViewById<IconicsImageView>(id.ivHead).icon?.icon(HabblIconFontModule.Icon.hif_truck_moving)
            }
            else -> {
                itemView.findViewById<IconicsImageView>(id.ivHead).visibility = View.VISIBLE
                itemView.findViewById<IconicsImageView>(id.ivHead).icon?.icon(disposition.imageResourceName ?: "")
            }
        }
        // The dialog is opened with no activity and uses the row itself as its view group.
        itemView.setOnClickListener { view ->
            val logic = DispositionLogic.getInstance()
            val act = null
            val owner = lifecycleOwner
            val root = itemView as ViewGroup
            logic.openDialog(act, adapter,disposition, owner, root)
        }
    }

    companion object {
        /**
         * Sets an empty string, not null, when no principal matches the owner id.
         */
        private fun loadLinkageName(linkageName: AtomicReference<String?>, disposition: Disposition, databaseWrapper: DatabaseWrapper) {
            val principal = SQLite.select()
                    .from(Principal::class.java)
                    .where(Principal_Table.principalIdProperty.eq(disposition.owningIdentityPrincipalId))
                    .querySingle(databaseWrapper)
            linkageName.set(principal?.description ?: "")
        }
    }

    init {
        // Runs once per holder, so the themed border is applied at creation rather than on each
        // bind.
        val constraintLayout = itemView.findViewById<ConstraintLayout>(id.backgroundLayout)
        constraintLayout.setThemedBackground(R.drawable.li_linkage_border_line, R.attr.color_on_surface_background_light_only_15_themed)
    }
}
