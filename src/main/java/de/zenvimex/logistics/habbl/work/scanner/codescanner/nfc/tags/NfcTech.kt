/*
 * Base for the per-technology wrappers, each of which turns its enabled fields into one text via
 * describe using these shared hex and joining helpers.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

abstract class NfcTech() {

    abstract fun describe(separator: String): String

    abstract fun getType(): NfcTechType

    fun formatHexByte(byte: Byte): String {
        return "%02x".format(byte)
    }

    fun toHexString(byteArray: ByteArray): String {
        return byteArray.joinToString(":") { formatHexByte(it) }
    }

    /**
     * Same rule as the tag-level join: empty pieces are skipped.
     */
    fun joinText(text: String, separator: String, combinedText: String): String {
        return if (text.isEmpty()) {
            combinedText
        } else if (combinedText.isEmpty()) {
            text
        } else {
            combinedText + separator + text
        }
    }

}
