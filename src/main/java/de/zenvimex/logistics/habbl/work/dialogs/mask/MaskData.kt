/*
 * Holds one input's editing state. A mask reads the stored input and its pattern or hint from
 * here, and writes the edited value back into currentValue.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import java.io.Serializable

/**
 * State of one user input while it is edited: the stored input with its element and
 * configuration, the value in the field (currentValue) and the text shown for the stored value
 * (displayText). inputValue is the value a mask puts into the field; it is the current value.
 */
data class MaskData(
    val userInput: UserInput,
    var currentValue: String?,
    val element: Element,
    val configuration: Configuration
) : Serializable {

    /**
     * An alias: reading or writing it reads or writes currentValue, so there is only one value to
     * keep in step.
     */
    var inputValue: String?
        get() = currentValue
        set(value) {
            currentValue = value
        }

    /**
     * Outside the constructor, so it is left out of the data class's equals, hashCode and copy;
     * two MaskData with different display texts compare equal.
     */
    var displayText: String? = null
}
