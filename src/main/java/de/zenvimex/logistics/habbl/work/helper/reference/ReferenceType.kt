package de.zenvimex.logistics.habbl.work.helper.reference

import de.zenvimex.logistics.habbl.work.prefs.LocaleManager

/**
 * This class has IDs of reference types saved as constants. A reference type indicates the way an application must process the following reference.
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ReferenceType {
  /**
   * UNKNOWN and SINGLES share the value 0, so an unknown type is resolved as SINGLES in a when on
   * the type.
   */
  companion object {
    /**
     * Constant for a reference without a known type. It has the same value as [SINGLES].
     */
    const val UNKNOWN = 0
    /**
     * Constant indicating that the following reference String tries to reference only one value of a different element instance of the same type.
     */
    const val SINGLES = 0
    /**
     * Constant indicating that the following reference String tries to reference a combination of one or more values of a element instances of the same type.
     */
    const val COMBINED = 1

    /**
     * Maps a raw reference type to a type ID.
     *
     * @param rawReferenceType the String to map.
     * @return the referenceType ID.
     */
    fun parseReferenceType(rawReferenceType: String): Int {
      // Only "allcombined" is recognised, in any case. Every other tag becomes UNKNOWN, which is
      // treated the same as SINGLES.
      return when (rawReferenceType.lowercase(LocaleManager.getSupportedLocale())) {
        "allcombined" -> COMBINED
        else          -> UNKNOWN
      }
    }
  }
}
