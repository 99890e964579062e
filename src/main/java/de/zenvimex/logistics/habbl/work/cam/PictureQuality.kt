/*
 * Defines the allowed picture-quality codes as a source-only IntDef, with helpers that map a code
 * to its display text resource and to the resolved string.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.content.Context

import androidx.annotation.IntDef
import androidx.annotation.StringRes

import com.habbl.R

@IntDef(PictureQuality.DEFAULT,
        PictureQuality.MINIMAL,
        PictureQuality.SMALL,
        PictureQuality.MEDIUM,
        PictureQuality.LARGE,
        PictureQuality.ORIGINAL
)
@Retention(AnnotationRetention.SOURCE)
annotation class PictureQuality {
    companion object {
        const val DEFAULT = 0
        const val MINIMAL = 1
        const val SMALL = 2
        const val MEDIUM = 3
        const val LARGE = 4
        const val ORIGINAL = 100

        @StringRes
        fun getResValue(@PictureQuality value: Int): Int {
            // Any code outside the listed constants yields the default text, so stored or
            // unchecked values still map to a resource.
            return when (value) {
                MINIMAL -> R.string.txt_picture_quality_minimal
                SMALL -> R.string.txt_picture_quality_small
                MEDIUM -> R.string.txt_picture_quality_medium
                LARGE -> R.string.txt_picture_quality_large
                ORIGINAL -> R.string.txt_picture_quality_original
                DEFAULT -> R.string.txt_picture_quality_default
                else -> R.string.txt_picture_quality_default
            }
        }

        fun getString(@PictureQuality value: Int, context: Context): String {
            @StringRes val res: Int = getResValue(value)
            // Resolved through the given context's resources, so the text follows that context's
            // locale.
            return context.getResources().getString(res)
        }
    }

}
