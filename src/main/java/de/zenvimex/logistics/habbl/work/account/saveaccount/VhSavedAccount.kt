/*
 * View holder for one saved-account row. bindAccount fills in the names, base URL, language, theme
 * and saving date. It also shows or hides the user-id, email and phone rows depending on whether
 * each value is empty. The detail panel B0 is collapsed on every bind and toggled by tapping C0.
 * Tapping H logs in with the bound model through SaveAccountLogic, but only from
 * ActSavedAccountsList.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.text.SimpleDateFormat

class VhSavedAccount(itemView: ViewGroup) : IViewHolder(itemView) {

    /**
     * Uses 24-hour time followed by day, month and four-digit year. The locale is read once when
     * the holder is created, so existing holders ignore a later locale change.
     */
    private val dateFormat: SimpleDateFormat

    init {
        // Set list entry background
        itemView.findViewById<FrameLayout?>(R.id.j2)?.let {
            it.setThemedBackground(
                com.habbl.R.drawable.item_saved_account_sign_in_background,
                com.habbl.R.attr.color_primary_themed
            )
        }
        dateFormat = SimpleDateFormat("HH:mm dd.MM.yyyy", LocaleManager.getLocale())
    }

    private fun onToggleClick(account: VhSavedAccount, v: View?) = account.toggleDetails()

    private fun toggleDetails() {
        // A visible panel is hidden. Any other state, gone or invisible, makes it visible.
        if (itemView.findViewById<ConstraintLayout?>(R.id.B0)?.visibility == View.VISIBLE) {
            itemView.findViewById<ConstraintLayout?>(R.id.B0)?.visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout?>(R.id.B0)?.visibility = View.VISIBLE
        }
    }

    /**
     * The label, email and phone rows are hidden when the value is empty, so a recycled holder
     * does not keep an earlier item's rows.
     */
    private fun bindFirstLine(firstLine: String?) {
        if (!TextUtils.isEmpty(firstLine)) {
            itemView.findViewById<TextView?>(R.id.T6)?.visibility = View.VISIBLE
            itemView.findViewById<TextView?>(R.id.R6)?.visibility = View.VISIBLE

            itemView.findViewById<TextView?>(R.id.R6)?.text = firstLine
            itemView.findViewById<View?>(R.id.B8)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView?>(R.id.T6)?.visibility = View.GONE
            itemView.findViewById<TextView?>(R.id.R6)?.visibility = View.GONE
            itemView.findViewById<View?>(R.id.B8)?.visibility = View.GONE
        }
    }

    private fun bindPhone(phonePrefix: String?, phone: String?) {
        if (!TextUtils.isEmpty(phone)) {
            itemView.findViewById<TextView?>(R.id.U6)?.visibility = View.VISIBLE
            itemView.findViewById<TextView?>(R.id.Y6)?.visibility = View.VISIBLE

            // For example, prefix "49" and number "1701234" give "+491701234".
            val phoneString = "+$phonePrefix$phone"
            itemView.findViewById<TextView?>(R.id.Y6)?.text = phoneString
            itemView.findViewById<View?>(R.id.C8)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView?>(R.id.U6)?.visibility = View.GONE
            itemView.findViewById<TextView?>(R.id.Y6)?.visibility = View.GONE
            itemView.findViewById<View?>(R.id.C8)?.visibility = View.GONE
        }
    }

    private fun bindLabel(label: String?) {
        if (!TextUtils.isEmpty(label)) {
            itemView.findViewById<TextView?>(R.id.V6)?.visibility = View.VISIBLE
            itemView.findViewById<TextView?>(R.id.b7)?.visibility = View.VISIBLE

            itemView.findViewById<TextView?>(R.id.b7)?.text = label
            itemView.findViewById<View?>(R.id.D8)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView?>(R.id.V6)?.visibility = View.GONE
            itemView.findViewById<TextView?>(R.id.b7)?.visibility = View.GONE
            itemView.findViewById<View?>(R.id.D8)?.visibility = View.GONE
        }
    }

    private fun bindSelectListener(model: AccountDataJsonModel) {
        itemView.findViewById<TextView?>(R.id.H)?.setOnClickListener { v ->
            onSelectAccount(
                model,
                v
            )
        }
    }

    private fun onSelectAccount(model: AccountDataJsonModel, v: View?) {
        val activity = App.getInstance().lifecycleHandler.currentActivity as HabblActivity
        // Taps from any screen other than ActSavedAccountsList do nothing.
        if (activity is ActSavedAccountsList) {
            SaveAccountLogic.instance.loginWithAccount(activity, model)
        }
    }

    fun bindAccount(savedAccount: AccountDataJsonModel) {
        val userData = savedAccount.getUserData()

        // Rebound on every bind, so a recycled holder logs in with its current model and not with
        // an earlier one.
        bindSelectListener(savedAccount)

        itemView.findViewById<TextView?>(R.id.S6)?.text = userData.firstName
        itemView.findViewById<TextView?>(R.id.X6)?.text = userData.lastName
        itemView.findViewById<TextView?>(R.id.Q6)?.text = savedAccount.getBaseUrl()

        // The label row shows the userId, and the first-line row shows the email.
        bindLabel(userData.userId)
        bindFirstLine(userData.email)
        bindPhone(userData.phonePrefix, userData.phoneNumber)

        itemView.findViewById<TextView?>(R.id.W6)?.text = userData.language
        itemView.findViewById<TextView?>(R.id.a7)?.text = userData.theme.toString()
        // A missing saving date shows an empty string. This replaces text left over from a
        // recycled row.
        itemView.findViewById<TextView?>(R.id.Z6)?.text = let { savedAccount.getSavingDate()?.let {
            dateFormat.format(
                it
            )
        } } ?: ""

        // Collapsed on every bind, so a recycled row never opens already expanded.
        itemView.findViewById<ConstraintLayout?>(R.id.B0)?.visibility = View.GONE
        itemView.findViewById<ConstraintLayout?>(R.id.C0)?.setOnClickListener { v -> onToggleClick(this, v) }
    }
}
