package de.zenvimex.logistics.habbl.work.chat

import android.content.Context
import com.habbl.R
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateTimeUtils {

    /**
     * Konvertiert ein UTC-Date in die lokale Uhrzeit.
     * @param date Das Date im UTC-Format
     * @return Date, um den lokalen Offset verschoben, oder null
     */
    fun toLocalTime(date: Date?): Date? {
        if (date == null) return null

        // Die unix-Zeit in der GMT Zone entspricht bereits UTC
        val utcMillis = date.time

        // Hole den "local" Offset in ms (inkl. Sommerzeit)
        val timeZone = TimeZone.getDefault()
        // The offset for that instant includes daylight saving time, e.g. 7200000 ms in a zone at
        // UTC+2.
        val offset = timeZone.getOffset(utcMillis)

        // Wir "verschieben" die Uhrzeit um den Offset in ms
        val localMillis = utcMillis + offset

        // Erzeuge ein Date mit diesem Zeitstempel (wird intern UTC-basiert, aber
        // das zugrundeliegende "wall time" ist als Ortszeit interpretierbar)
        return Date(localMillis)
    }

    /**
     * Liefert das Datum als String:
     * - Vor höchstens 3 Minuten: "Gerade eben"
     * - Heute: Uhrzeit
     * - Gestern: "Gestern"
     * - Sonst: Datum, bei anderem Jahr mit Jahr
     * @param date Das Datum
     * @param context Der Kontext; wird benötigt, um auf die Ressourcen zuzugreifen
     * @return Formatierter String, leer wenn kein Datum übergeben wurde
     */
    fun formatRelativeDate(date: Date?, context: Context): String {
        var dateString: String? = null
        if (date != null) {
            val now = Calendar.getInstance()
            val localTime = Calendar.getInstance().apply { time = date }
            // Calendar.add moves over month and year borders, so 1 January compares against 31
            // December of the previous year.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }

            // A future date gives a negative difference and therefore also counts as "Gerade
            // eben".
            if (now.timeInMillis - date.time <= TimeUnit.MINUTES.toMillis(3)) {
                // Wenn höchstens 3 Minuten seit dem Datum vergangen sind, sage "Gerade eben"
                dateString = context.getString(R.string.txt_just_now)
            } else if (now[Calendar.YEAR] == localTime[Calendar.YEAR]
                    && now[Calendar.DAY_OF_YEAR] == localTime[Calendar.DAY_OF_YEAR]) {
                // Heute: nur die Uhrzeit darstellen
                val timeOfDayFormat = SimpleDateFormat(context.getString(R.string.time_of_day), LocaleManager.getLocale())
                dateString = timeOfDayFormat.format(localTime.time).toString()
            } else if (yesterday[Calendar.YEAR] == localTime[Calendar.YEAR]
                    && yesterday[Calendar.DAY_OF_YEAR] == localTime[Calendar.DAY_OF_YEAR]) {
                // Der Tag davor: "Gestern"
                dateString = context.getString(R.string.yesterday)
            } else {
                // Im selben Jahr: Tag und Monat
                if (now[Calendar.YEAR] == localTime[Calendar.YEAR]) {
                    val dateFormat = SimpleDateFormat(context.getString(R.string.day_month_short), LocaleManager.getLocale())
                    dateString = dateFormat.format(localTime.time).toString()
                } else {
                    // Anderes Jahr: erweiterte Darstellung mit Jahr
                    val dateTimeFormat = SimpleDateFormat(context.getString(R.string.day_month_year_short), LocaleManager.getLocale())
                    dateString = dateTimeFormat.format(localTime.time).toString()
                }
            }
        }
        return dateString ?: ""
    }

    /**
     * Wandelt den übergebenen Zeitstempel (in lokaler Zeitzone) in UTC um.
     * @param date Normalisiert dieses Datum zu einem GMT-Datum
     * @return Date mit Unix-Zeitstempel im UTC-Format, oder null bei einem Fehler
     */
    fun normalizeToGmt(date: Date): Date? {
        // The formatter writes the GMT wall clock; parsing that text in the default zone shifts
        // the instant by the local offset, e.g. 12:00 GMT in UTC+2 becomes 10:00 GMT.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", LocaleManager.getLocale())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", LocaleManager.getLocale())
        var result: Date? = null

        try {
            result = inputFormat.parse(simpleDateFormat.format(date))
        } catch (e: ParseException) {
            // ParseException is logged and leads to the null result.
            Logger.warningWithError(Globals::class.java, e.message, e)
        }
        return result
    }
}
