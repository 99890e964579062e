package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Decimal input with three decimal places (user input type 12).
 */
class MaskDecimalThree(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskNumber(maskData, context, editText, 3, true)
