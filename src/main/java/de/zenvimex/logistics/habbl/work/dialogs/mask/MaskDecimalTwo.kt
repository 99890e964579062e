package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Decimal input with two decimal places (user input type 2).
 */
class MaskDecimalTwo(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskNumber(maskData, context, editText, 2, true)
