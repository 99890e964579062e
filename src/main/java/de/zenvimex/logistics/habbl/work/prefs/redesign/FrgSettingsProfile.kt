/*
 * Builds the profile settings screen as a vertical list of ListItemSettings rows added in
 * onViewCreated: first name, last name, email, phone number, language and account deletion. The
 * name rows open text-input dialogs that write the trimmed value into the row and into the
 * UserData object loaded for this view. They then call reloadProfile, which stores a state upload
 * in the database and refreshes the main activity's navigation header. The hasLinkage() result
 * decides both whether the name rows are clickable and which delete-account row is shown. The
 * language row starts ActChangeLanguage and shows a flag for the stored language code.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.language.ActChangeLanguage
import de.zenvimex.logistics.habbl.work.prefs.language.LanguagesAdapter
import de.zenvimex.logistics.habbl.work.prefs.language.VhLanguage
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

// Views of frg_settings_list and of the ListItemSettings rows (value line and icon), looked up where used
private val View.detailList: LinearLayoutCompat get() = findViewById(R.id.detailList)
private val View.txtTextViewLeft: TextView get() = findViewById(R.id.settingSubtitle)
private val View.imgRightIcon: ImageView get() = findViewById(R.id.settingIcon)

class FrgSettingsProfile : HabblFragment(
    R.layout.frg_settings_list,
    ToolbarBuilder(
        scrollableChildId = R.id.nestedScrollView,
        elevationEnabled = false,
        scrollMode = 1,
        liftOnScroll = true,
        toolbarColors = ToolbarColors.createForTheme(1)
    ).withTitleResource(R.string.my_profile)
) {
    // The caller passes the hasLinkage() result as isBusinessUser. When it is true, the row shows
    // a contact hint in the error colour and no listener is attached here. Otherwise the row uses
    // the destructive style and opens the deletion confirmation dialog.
    private fun createDeleteAccountItem(activity: HabblActivity, view: View, isBusinessUser: Boolean): ListItemSettings {
        if (isBusinessUser) {
            return ListItemSettings(activity, R.string.txt_delete_account,
                    titleColorAttr = R.attr.color_semantic_error_themed,
                    line1 = R.string.txt_delete_account_contact,
                    line1ColorAttr = R.attr.color_semantic_error_themed,
                    enableClick = true)
        }
        return ListItemSettings(activity, R.string.txt_delete_account,
                titleStyle = R.style.TextViewDestructive, styleAlert = true).apply {
            setOnClickListener { showDeleteAccountDialog(view) }
        }
    }

    // The dialog is prefilled with the current first name. On confirm the input is trimmed, so "
    // Anna " becomes "Anna". That value is shown on the row and written into the same userData
    // instance the row was built from, and reloadProfile runs afterwards.
    private fun showFirstNameDialog(firstName: ListItemSettings, userData: UserData, view: View) {
        SimpleAlertDialogBuilder(
                this, view.detailList, getString(R.string.txt_firstname)
        ).setTextInput(userData.firstName, 2, 100) { input ->
            val name = input.toString().trim()
            firstName.txtTextViewLeft.text = name
            userData.firstName = name
            reloadProfile()
        }.setPositiveButtonDefaultColor {}
                .setNegativeButtonDefaultColor {}
    }

    // Same flow as showFirstNameDialog, applied to the last name and its row.
    private fun showLastNameDialog(lastName: ListItemSettings, userData: UserData, view: View) {
        SimpleAlertDialogBuilder(
                this, view.detailList, getString(R.string.txt_lastname)
        ).setTextInput(userData.lastName, 2, 100) { input ->
            val name = input.toString().trim()
            lastName.txtTextViewLeft.text = name
            userData.lastName = name
            reloadProfile()
        }.setPositiveButtonDefaultColor {}
                .setNegativeButtonDefaultColor {}
    }

    // Returns silently when offline, so no dialog appears at all.
    private fun showDeleteAccountDialog(view: View) {
        if (!ConnectionDetector.getInstance().isConnectedToInternet()) {
            return //check connection to internet
        }
        val userData = HabblAccount.getInstance().loadUserData()
        val loginType = userData.loginType
        // Only "PHONE" selects the phone-number message. "EMAIL", "USERID" and any other or
        // unknown login type all get the email message.
        val withoutBusiness = when (loginType) {
            "PHONE" -> R.string.txt_delete_account_message_phone_number
            "EMAIL" -> R.string.txt_delete_account_message_email
            "USERID" -> R.string.txt_delete_account_message_email
            else -> R.string.txt_delete_account_message_email
        }
        SimpleAlertDialogBuilder(
                this, view.detailList, getString(R.string.txt_delete_account),
                getString(withoutBusiness)
        ).setPositiveButtonDefaultColor {
            // The deletion request runs on a new background thread so the call does not block the
            // UI thread. Its outcome is not observed here.
            Thread {
                IdentityLogic.getInstance(App.getInstance()).requestAccountDeletion()
            }.start()
        }.setNegativeButtonDefaultColor {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dividers appear only between rows, not above the first row or below the last.
        view.detailList.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        view.detailList.setDividerTintAndDrawable(R.drawable.partly_list_divider_small, R.attr.color_base_themed)
        // This is read before the activity check. Its result disables name editing and selects the
        // contact-only delete row.
        val linkedWithEmailOrPhone = IdentityLogic.getInstance(context).hasLinkage()
        val activity = activity
        // Rows are only built for a HabblActivity host; with any other host the list stays empty.
        if (activity !is HabblActivity) {
            return
        }
        val detailList = view.detailList
        //data
        val userData = HabblAccount.getInstance().loadUserData()

        //first name
        ListItemSettings(
                activity, R.string.txt_firstname, topText = userData.firstName,
                enableClick = !linkedWithEmailOrPhone
        ).apply {
            // Inside apply, this is the row itself, so the dialog can update that row's value line
            // directly.
            setOnClickListener { showFirstNameDialog(this, userData, view) }
            detailList.addView(this)
        }

        //last name
        ListItemSettings(
                activity, R.string.txt_lastname, topText = userData.lastName,
                enableClick = !linkedWithEmailOrPhone
        ).apply {
            setOnClickListener { showLastNameDialog(this, userData, view) }
            detailList.addView(this)
        }
        //E-Mail
        ListItemSettings(
                activity, R.string.txt_email,
                topText = userData.email
        ).apply { detailList.addView(this) }

        //Phone-Number
        ListItemSettings(
                activity, R.string.txt_mobile_number,
                topText = userData.getFormattedPhoneNumber()
        ).apply { detailList.addView(this) }

        //Language
        ListItemSettings(
                activity, R.string.txt_language,
                topText = userData.language.uppercase()
        ).apply {
            setOnClickListener {
                val languageIntent = Intent(activity, ActChangeLanguage::class.java)
                // These flags reuse an existing ActChangeLanguage instance on top of the stack and
                // drop any activities above it, rather than stacking a new copy.
                languageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                try {
                    // The intent is limited to this app's package. If no matching activity exists,
                    // the error is logged and the click does nothing.
                    languageIntent.setPackage(App.getInstance().packageName)
                    startActivity(languageIntent)
                } catch (e: ActivityNotFoundException) {
                    Logger.error(detailList.javaClass, "Couldn't start activity", e)
                }
            }
            imgRightIcon.isVisible = true
            imgRightIcon.alpha = 1f
            // The stored code is matched against the values of getLanguageCodes(), and a matching
            // key picks the flag. With an empty code or no match, the icon keeps its default
            // image. If several entries match, the last one iterated wins.
            val languageCode = SharedPrefs.getDefault().language.get()
            if (!TextUtils.isEmpty(languageCode)) {
                for ((key, value) in LanguagesAdapter.getLanguageCodes().entries) {
                    if (value == languageCode) {
                        imgRightIcon.setImageResource(VhLanguage.getFlagResource(key))
                    }
                }
            }
            detailList.addView(this)
        }

        //Remove Account
        detailList.addView(createDeleteAccountItem(activity, view, linkedWithEmailOrPhone))
    }

    private fun reloadProfile() {
        // queue a state upload of type 8 unless one is still waiting to be queued
        App.getDatabase().executeTransaction { databaseWrapper ->
            val count = SQLite.select()
                    .from(StateUpload::class.java)
                    .where(StateUpload_Table.stateType_property.eq(8))
                    .and(StateUpload_Table.addedToQueue_property.eq(false))
                    .count(databaseWrapper)
            if (count == 0L)
                StateUpload.createDefault().save(databaseWrapper)
        }
        // Only an ActMain gets its header refreshed; for any other current activity the safe cast
        // yields null and the call is skipped.
        val activity = App.getInstance().lifecycleHandler.currentActivity
        (activity as? ActMain)?.updateNavHeader()
    }
}
