/*
 * Converts java.util.Date values to and from Gson JSON strings in the pattern
 * yyyy-MM-dd'T'HH:mm:ss.SSS, read and written as UTC. A single SimpleDateFormat is built once per
 * adapter and shared by both directions, so each method is synchronized on the adapter to keep
 * concurrent calls off the formatter.
 */
package de.zenvimex.logistics.habbl.work.helper.gsonadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class UtcDateGsonAdapter : JsonSerializer<Date?>, JsonDeserializer<Date?> {
    private val dateFormat: DateFormat

    init {
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", LocaleManager.getLocale())
        // The pattern has no zone field, so this setting alone fixes the offset: the epoch instant
        // formats as 1970-01-01T00:00:00.000 on any device.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    @Synchronized
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext,
    ): Date? {
        return try {
            dateFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            Logger.warningWithError(
                UtcDateGsonAdapter::class.java,
                "Couldn't parse date format for saved account",
                e
            )
            // Text that does not match is logged and gives a null date instead of failing the
            // whole Gson read.
            null
        }
    }

    @Synchronized
    override fun serialize(
        date: Date?,
        type: Type,
        jsonSerializationContext: JsonSerializationContext,
    ): JsonElement? {
        return if (date != null) JsonPrimitive(dateFormat.format(date)) else null
    }
}
