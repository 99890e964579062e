/*
 * Resolves a stored integer to an input mode, falling back to DEFAULT for any value no constant
 * carries.
 */
package de.zenvimex.logistics.habbl.work.packex

enum class PackexInputType(val value: Int) {
    DEFAULT(0),
    CALCULATOR(1);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
