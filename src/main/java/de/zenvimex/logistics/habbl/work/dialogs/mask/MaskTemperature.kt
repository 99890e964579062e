package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Temperature input: signed, one decimal place (user input type 6).
 */
class MaskTemperature(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskNumber(maskData, context, editText, 1, true)
