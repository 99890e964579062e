/*
 * Source-retained integer codes for linkage types, 10, 20 and 30, with a localized label lookup.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.content.Context

import com.habbl.R

@Retention(AnnotationRetention.SOURCE)
annotation class LinkageType {
    companion object {
        /**
         * Codes outside the three constants, such as 0, return an empty string instead of
         * throwing.
         */
        fun getLabel(context: Context, linkageType: Int): String {
            when (linkageType) {
                LinkageType.HabblLinkage -> return context.getString(R.string.txt_managed_linkage)
                LinkageType.ManagedApp -> return context.getString(R.string.txt_managed_app)
                LinkageType.Default -> return context.getString(R.string.txt_default)
                else -> return ""
            }
        }

        const val Default = 10
        const val HabblLinkage = 20
        const val ManagedApp = 30
    }
}
