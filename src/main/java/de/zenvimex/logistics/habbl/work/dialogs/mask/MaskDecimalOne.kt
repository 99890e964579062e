package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Decimal input with one decimal place (user input type 4).
 */
class MaskDecimalOne(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskNumber(maskData, context, editText, 1, true)
