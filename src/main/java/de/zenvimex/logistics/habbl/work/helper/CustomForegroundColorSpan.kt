/*
 * Character span that paints the text it covers in one fixed color int, changing its appearance
 * but not its layout.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class CustomForegroundColorSpan(private val color: Int) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = color
    }
}
