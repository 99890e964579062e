/*
 * Linkage states with their stored integer codes, which are not contiguous.
 */
package de.zenvimex.logistics.habbl.work.linkage

enum class LinkageState (val value: Int) {
    None(-1),
    Requested(0),
    Linked(1),
    Declined(200),
    Blocked(210),
    Deleted(255);

    companion object {
        /**
         * Scans every state in turn; an unmatched code such as 5 throws IllegalArgumentException.
         */
        fun fromValue(value: Int): LinkageState {
            for (state in values()) {
                if (state.value == value)
                    return state
            }

            throw IllegalArgumentException("$value is no valid LinkageState enum value")
        }
    }
}
