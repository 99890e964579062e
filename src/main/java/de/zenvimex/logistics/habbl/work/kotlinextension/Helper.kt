package de.zenvimex.logistics.habbl.work.kotlinextension

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat

import de.zenvimex.logistics.habbl.work.helper.Globals

abstract class Helper {

    companion object {

        /**
         * Fails with a null-pointer exception if the resource cannot be loaded. The drawable is
         * mutated before tinting, so the tint does not affect other users of the same resource.
         */
        fun getTintedDrawable(drawableRes: Int, rolorAttr: Int, context: Context): Drawable {
            val wrapDrawableRipple = DrawableCompat.wrap(AppCompatResources.getDrawable(context, drawableRes)!!.mutate())
            DrawableCompat.setTint(wrapDrawableRipple, Globals.resolveAttrData(context, rolorAttr))
            return wrapDrawableRipple
        }

        fun setDividerTint(linearLayoutCompat: LinearLayoutCompat, dividerDrawableRes: Int, tintColor: Int) {
            val dividerDrawable = AppCompatResources.getDrawable(linearLayoutCompat.context, dividerDrawableRes)
            if (dividerDrawable != null) {
                val wrappedDrawable = DrawableCompat.wrap(dividerDrawable)
                DrawableCompat.setTint(wrappedDrawable, Globals.resolveAttrData(linearLayoutCompat.context, tintColor))
                // The original drawable is installed rather than the wrapped one, so the tint
                // takes effect only where wrap returns the same instance.
                linearLayoutCompat.dividerDrawable = dividerDrawable
            }
        }
    }
}
