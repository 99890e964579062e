/*
 * Turns loosely typed text from users and the server into numbers, dates, URLs and JSON values,
 * and builds MD5 hex checksums. All number helpers go through toBigDecimal, which trims the text,
 * accepts a comma as decimal separator and yields null for blank or unparseable input. Each public
 * helper then only decides the rounding and what to return when there is no number. Dates and
 * localized decimals follow the locale from LocaleManager, while hex output is pinned to
 * Locale.US.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.widget.TextView
import com.google.gson.JsonParser
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * String helpers for user input, numbers, URLs and checksums.
 */
object StringUtils {

    @JvmStatic
    fun nullToEmpty(value: String?): String = value ?: ""

    @JvmStatic
    fun isValidEmail(value: String?): Boolean =
        !value.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()

    @JvmStatic
    fun toIntOrDefault(value: String?, defaultValue: Int): Int =
        value?.trim()?.toIntOrNull() ?: defaultValue

    /** An integer; a decimal value is cut to its integer part. */
    @JvmStatic
    fun parseInteger(value: String?, defaultValue: Int): Int {
        val number = toBigDecimal(value) ?: return defaultValue
        return try {
            // RoundingMode.DOWN cuts toward zero, so "-3,7" gives -3 and "3.9" gives 3.
            // intValueExact throws beyond the Int range, for example for "3000000000", and that
            // case yields defaultValue.
            number.setScale(0, RoundingMode.DOWN).intValueExact()
        } catch (e: ArithmeticException) {
            defaultValue
        }
    }

    /** The integer value of [value] as text, or "" when it is no number. */
    @JvmStatic
    fun toNumberString(value: String?): String {
        val number = toBigDecimal(value) ?: return ""
        return number.setScale(0, RoundingMode.DOWN).toPlainString()
    }

    /**
     * The number in [value] (comma or dot as decimal separator) with [decimals] places and a dot
     * as separator, or [defaultValue] when [value] is no number.
     */
    @JvmStatic
    fun parseDecimal(value: String?, defaultValue: String, decimals: Int): String {
        val number = toBigDecimal(value) ?: return defaultValue
        // HALF_UP with 2 decimals turns "1,005" into "1.01". toPlainString avoids exponent
        // notation, so "1E+3" comes out as "1000.00".
        return number.setScale(decimals, RoundingMode.HALF_UP).toPlainString()
    }

    /** Like [parseDecimal], but with the decimal separator of the app's language. */
    @JvmStatic
    fun formatDecimal(value: String?, defaultValue: String, decimals: Int): String {
        val number = toBigDecimal(value) ?: return defaultValue
        // The number is rounded before formatting, so %f sees the exact scale. A German locale
        // turns "1.5" with 2 decimals into "1,50".
        return String.format(LocaleManager.getLocale(), "%." + decimals + "f", number.setScale(decimals, RoundingMode.HALF_UP))
    }

    @JvmStatic
    fun formatInteger(value: String?): String {
        // Unlike toNumberString, text that is no number comes back unchanged instead of as an
        // empty string; only null becomes empty.
        val number = toBigDecimal(value) ?: return value ?: ""
        return number.setScale(0, RoundingMode.DOWN).toPlainString()
    }

    private fun toBigDecimal(value: String?): BigDecimal? {
        if (value.isNullOrBlank()) return null
        return try {
            // Only one kind of separator is accepted: the comma becomes a dot, so text with both,
            // such as "1.234,5", fails and yields null.
            BigDecimal(value.trim().replace(",", "."))
        } catch (e: NumberFormatException) {
            null
        }
    }

    /** A date given as milliseconds since 1970 in the short date form of the app's language. */
    @JvmStatic
    fun formatDate(value: String?): String {
        // Text that is not a whole number of milliseconds is returned as it is, so an already
        // formatted date passes through.
        val millis = value?.trim()?.toLongOrNull() ?: return value ?: ""
        return DateFormat.getDateInstance(DateFormat.SHORT, LocaleManager.getLocale()).format(Date(millis))
    }

    /** A time given as milliseconds since 1970 in the short time form of the app's language. */
    @JvmStatic
    fun formatTime(value: String?): String {
        val millis = value?.trim()?.toLongOrNull() ?: return value ?: ""
        return DateFormat.getTimeInstance(DateFormat.SHORT, LocaleManager.getLocale()).format(Date(millis))
    }

    /** The value of a JSON string literal (quotes and escapes removed); other text unchanged. */
    @JvmStatic
    fun cleanJsonString(value: String?): String {
        if (value == null) return ""
        val trimmed = value.trim()
        // Only text wrapped in quotes counts as a literal. The length check keeps a single quote
        // character from counting as both the start and the end.
        if (trimmed.length >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return try {
                JsonParser.parseString(trimmed).asString
            } catch (e: Exception) {
                // When the literal has invalid escapes, only the outer quotes are stripped and the
                // inner text is kept raw.
                trimmed.substring(1, trimmed.length - 1)
            }
        }
        return value
    }

    /** True for text that parses as a JSON object or array. */
    @JvmStatic
    fun isJson(value: String?): Boolean = try {
        val parsed = JsonParser.parseString(value ?: "")
        parsed.isJsonObject || parsed.isJsonArray
    } catch (e: Exception) {
        false
    }

    /** Trims the URL, adds "https://" when no scheme is given and ends it with "/". */
    @JvmStatic
    fun normalizeUrl(url: String?): String {
        var result = url?.trim() ?: return ""
        if (result.isEmpty()) return result
        if (!result.contains("://")) result = "https://$result"
        if (!result.endsWith("/")) result += "/"
        return result
    }

    /** Shows [html] in [textView] with clickable links. */
    @JvmStatic
    fun setHtmlText(html: String?, textView: TextView?) {
        if (textView == null) return
        textView.text = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    fun hash(value: String?): String = toHex(MessageDigest.getInstance("MD5").digest((value ?: "").toByteArray(Charsets.UTF_8)))

    /** The MD5 checksum of the file's content in hex, or null when it can't be read. */
    @JvmStatic
    fun getChecksum(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                // The digest is fed in 8 KB chunks, so a large file never has to fit in memory,
                // and only the bytes actually read are added.
                while (read > 0) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            toHex(digest.digest())
        } catch (e: Exception) {
            Logger.warning(StringUtils::class.java, "Couldn't build checksum of " + file.name + ": " + e.message)
            null
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        // Locale.US keeps the digits ASCII. %02x prints a negative Byte in its two-digit unsigned
        // form, so -1 gives "ff".
        for (b in bytes) builder.append(String.format(Locale.US, "%02x", b))
        return builder.toString()
    }
}
