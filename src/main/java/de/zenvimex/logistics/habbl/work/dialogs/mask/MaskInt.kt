package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher

/**
 * Integer input (user input type 0).
 */
class MaskInt(maskData: MaskData, context: Context, editText: TextInputEditTextCursorWatcher) :
    MaskNumber(maskData, context, editText, 0, true)
