/*
 * Builds the app settings screen as a fragment whose list of setting rows is cleared and rebuilt
 * on every onResume. Each row is a ListItemSettings that is either bound to a SharedPrefs
 * preference or given a click handler. A click handler opens a single-choice dialog, writes the
 * chosen value back to SharedPrefs and rewrites the row's subtitle. Companies with
 * self-disposition notifications are loaded from the database into an AtomicReference. The
 * subtitle builder and the switch listener share that reference, so each toggle reloads the
 * companies and refreshes the summary. onResume computes identityEnabled from the identity's
 * linkage before creating any row, and many rows receive that flag at construction.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.habbl.R
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.cam.PictureQuality
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.database.Company_Table
import de.zenvimex.logistics.habbl.work.database.chat.Chat
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.location.MapType
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs
import java.util.concurrent.atomic.AtomicReference

/**
 * Uses frg_settings_list as its layout. The toolbar is tied to nestedScrollView, is not elevated,
 * shows a back arrow and takes its title from R.string.settings.
 */
class FrgSettingsApp :
    HabblFragment(
        R.layout.frg_settings_list,
            ToolbarBuilder(
                scrollViewId = R.id.nestedScrollView,
                elevated = false,
                menuType = 1,
                showBackArrow = true,
                toolbarColors = ToolbarColors.createForTheme(1),
            )
                .withTitleResource(R.string.settings),
    ) {
    /**
     * The prefs
     */
    private val prefs: SharedPrefs =
        SharedPrefs.getDefault()

    /**
     * Indicates whether the identity may change the settings (it has no managed linkage)
     */
    private var identityEnabled = false

    /**
     * The chat list item
     */
    private lateinit var chatListItem: ListItemSettings

    /**
     * Build the company summary
     *
     * @param companiesReference The reference
     * @param enabled            Indicates if the summary is built or not
     */
    private fun buildCompanySummary(
        companiesReference: AtomicReference<List<Company>>,
        enabled: Boolean,
    ): String? {
        // A summary is returned only when the reference holds at least one company and enabled is
        // true. Otherwise the caller gets null, which the dispo row then receives as its subtitle.
        if (companiesReference.get().isNotEmpty() && enabled) {
            // set subtitle
            val substitle = StringBuilder(getString(R.string.txt_self_dispo_notification_summary))
            for (company in companiesReference.get()) {
                // Each company's website is appended followed by a comma and a space. With
                // websites a.de and b.de, the builder therefore ends in "a.de, b.de, ".
                substitle.append(company.website).append(", ")
            }
            // Cutting the last two characters drops the trailing separator, leaving the summary
            // text followed by "a.de, b.de". The non-empty check above guarantees there is at
            // least one separator to remove.
            return substitle.substring(0, substitle.length - 2)
        }

        return null
    }

    /**
     * Toggle the chat widget preference
     */
    private fun toggleSelfDisposition() {
        // The current switch state is read from the row view. A missing view or switch counts as
        // unchecked, so the click then takes the enabling branch.
        val hasPermission =
            chatListItem.view?.findViewById<SwitchCompat>(WorkR.id.settingSwitch)?.isChecked ?: false
        // An unchecked switch means the widget is being turned on. The ToolbarDialogs dialog is
        // shown, then the switch and the showChatWidget pref are both set to true.
        if (!hasPermission) {
            val activity = activity
            // The dialog needs a HabblActivity. For any other host, the switch and the pref are
            // still changed, just without the dialog.
            if (activity is HabblActivity) {
                ToolbarDialogs.showMissingWidgetPermissionDialog(activity)
            }

            chatListItem.view?.findViewById<SwitchCompat>(WorkR.id.settingSwitch)?.isChecked = true
            prefs.showChatWidget.writeValue(true)
        } else {
            // Turning off writes false before unchecking the switch. In both branches the widget
            // permission refresh below runs only after the new value is stored.
            prefs.showChatWidget.writeValue(false)
            chatListItem.view?.findViewById<SwitchCompat>(WorkR.id.settingSwitch)?.isChecked = false
        }

        // Refresh widget
        HabblToolbarMessage.instance.refreshWidgetPermission()
    }

    /**
     * Shows the map type changes dialog
     *
     * @param listItem The list item
     */
    private fun showMapTypeDialog(listItem: ListItemSettings) {
        val types =
            arrayOf(
                R.string.txt_google_maps,
                R.string.txt_open_street_maps_online,
            )
        // Labels and values are parallel arrays: the index chosen in the dialog selects both the
        // label and the MapType at that position.
        val mapTypeIndex =
            arrayOf(
                MapType.GoogleMaps,
                MapType.OpenStreetMapOnline,
                )

        // The preselected entry is 1 when the stored map type's id is 2 and 0 for any other id.
        // Any id other than 2 therefore shows the first entry as selected.
        SimpleAlertDialogBuilder(this, listItem, getString(R.string.txt_map_type))
            .setIntegerSingleChoiceItems(
                types,
                true,
                if (SharedPrefs.getDefault().mapType.value.id == 2) 1 else 0,
            ) {
                // A null selection falls back to index 0, which stores MapType.GoogleMaps. The
                // subtitle is then rebuilt by reading the stored id back through MapType.fromId
                // rather than from the selected entry.
                SharedPrefs.getDefault().mapType.value = mapTypeIndex[it ?: 0]
                (listItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).text =
                    MapType.fromId(SharedPrefs.getDefault().mapType.value.id)
                        .getName(activity)
            }
            .setNegativeButtonDefaultColor {}
    }

    /**
     * Shows the picture quality changes dialog
     *
     * @param listItem The list item
     */
    private fun showPictureQualityDialog(listItem: ListItemSettings) {
        // Six labels in dialog order. Positions 0 to 4 are stored as the raw index and position 5
        // is stored as 100, following the mapping below.
        val qualities =
            arrayOf(
                R.string.txt_picture_quality_default,
                R.string.txt_picture_quality_minimal,
                R.string.txt_picture_quality_small,
                R.string.txt_picture_quality_medium,
                R.string.txt_picture_quality_large,
                R.string.txt_picture_quality_original,
            )

        // The stored quality is the dialog index, except that 100 is stored for the sixth dialog
        // slot. So 100 maps to index 5 and any other stored value is used as the index unchanged.
        val qualityIndex =
            SharedPrefs.getDefault().cameraPictureQuality.value.let { if (it == 100) 5 else it }

        SimpleAlertDialogBuilder(this, listItem, getString(R.string.txt_picture_quality))
            .setIntegerSingleChoiceItems(
                qualities,
                true,
                qualityIndex,
            ) {
                // The elvis operator binds only to the else branch. Choosing 5 stores 100,
                // choosing 3 stores 3, and a null choice stores 0.
                val selectedQuality = if (it == 5) 100 else it ?: 0
                // The subtitle is derived from the stored value through PictureQuality.getString,
                // so both 100 and the raw indexes go through that lookup.
                SharedPrefs.getDefault().cameraPictureQuality.value = selectedQuality
                (listItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).text =
                    PictureQuality.getString(
                        SharedPrefs.getDefault().cameraPictureQuality.value,
                        requireContext(),
                    )
            }
            .setNegativeButtonDefaultColor {}
    }

    /**
     * Update self disposition item
     *
     * @param listItem           The list item
     * @param companiesReference The reference
     * @param checked            Indicates if the self disposition in enable or not
     */
    private fun updateSelfDispositionItem(
        listItem: ListItemSettings,
        companiesReference: AtomicReference<List<Company>>,
        checked: Boolean,
    ) {
        // Store the pref
        SharedPrefs.getDefault().selfDispoNotification.writeValue(
            checked,
        )

        // update the companies reference
        App.getDatabase()
            .executeTransaction { databaseWrapper ->
                companiesReference.set(
                    SQLite.select()
                        .from(Company::class.java)
                        .where(Company_Table.selfDispoNotification.eq(true))
                        .queryList(databaseWrapper),
                )
            }

        // The pref is written and the companies are reloaded before this branch runs. Both the
        // empty check and the summary therefore see the state after the toggle.
        if (checked) {
            // no company has self-disposition notifications enabled, show a dialog
            if (companiesReference.get().isEmpty()) {
                // The switch is on but no company has opted in, so a dialog is built on rootDetail
                // that offers to open ActMain. Cancel does nothing, which leaves the pref true
                // with no company listed.
                val dlg =
                    SimpleAlertDialogBuilder(
                        this,
                        requireView().findViewById<CoordinatorLayout>(WorkR.id.rootDetail),
                        activity?.getString(R.string.txt_self_dispo_notification_dialog_title),
                        getString(
                            R.string.txt_self_dispo_notification_dialog_message,
                        ),
                        false,
                    )
                dlg
                    .setNegativeButtonDefaultColor(
                        android.R.string.cancel,
                        {
                        },
                    )
                    .setPositiveButtonDefaultColor(
                        android.R.string.ok,
                    ) {
                        val intent = Intent(activity, ActMain::class.java)
                        intent.putExtra(
                            "NAVIGATE_FROM_DISPO_NOTIFICATION",
                            "",
                        )
                        // NEW_TASK and CLEAR_TOP are distinct single-bit flags, so adding them
                        // gives the same mask as a bitwise or. CLEAR_TOP brings an existing
                        // ActMain to the top, clearing the activities above it.
                        intent.flags =
                            (
                                Intent.FLAG_ACTIVITY_NEW_TASK +
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )

                        try {
                            // setPackage limits the intent to this app's own package. If context
                            // is null, both safe calls are skipped and nothing is started.
                            intent.setPackage(context?.packageName)
                            context?.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // A missing target activity is logged instead of escaping from the
                            // button handler.
                            Logger.error(
                                javaClass,
                                "Couldn't start activity",
                                e,
                            )
                        }
                    }
            } else {
                // show the company summary
                (listItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).visibility = View.VISIBLE
                (listItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).text =
                    buildCompanySummary(companiesReference, SharedPrefs.getDefault().selfDispoNotification.value)
            }
        } else {
            // hide the company summary
            (listItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).visibility = View.GONE
        }
    }

    /**
     * Create the list item for the signature orientation
     */
    private fun createSignatureOrientationItem(
        activity: HabblActivity,
    ): ListItemSettings {
        val orientations =
            arrayOf(
                R.string.txt_screen_full_sensor,
                R.string.txt_screen_landscape,
                R.string.txt_screen_portratit,
            )

        // Parallel arrays: the label at each index describes the ActivityInfo orientation constant
        // at the same index. The pref stores the constant itself, not the index.
        val orientationValues =
            arrayOf(
                ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            )

        // indexOf maps the stored constant back to a position. For example,
        // SCREEN_ORIENTATION_LANDSCAPE gives 1, which selects the txt_screen_landscape label.
        val signatureOrientationIndex =
            orientationValues.indexOf(
                SharedPrefs.getDefault().signatureOrientation.value,
            )

        // The row receives identityEnabled as it stands at call time, which is why onResume
        // computes that flag before calling this method.
        val orientationItem =
            ListItemSettings(
                activity = activity,
                title = R.string.txt_signature_orientation,
                subtitle = activity.getString(orientations[signatureOrientationIndex]),
                identityEnabled = identityEnabled,
            )
        // The preselected entry is looked up again on every click, so it reflects any choice made
        // since the row was created.
        orientationItem.setOnClickListener {
            SimpleAlertDialogBuilder(
                this,
                requireView().findViewById<CoordinatorLayout>(WorkR.id.rootDetail),
                getString(R.string.txt_signature_orientation),
            )
                .setIntegerSingleChoiceItems(
                    orientations,
                    true,
                    orientationValues.indexOf(SharedPrefs.getDefault().signatureOrientation.value),
                ) {
                    // A null choice is ignored here and leaves both the pref and the subtitle
                    // unchanged. Unlike the map and picture dialogs, there is no fallback to index
                    // 0.
                    if (it != null) {
                        // Storing orientationValues[it] keeps the pref in ActivityInfo constants,
                        // while the subtitle is set from the label at the same index.
                        SharedPrefs.getDefault().signatureOrientation.value = orientationValues[it]
                        (orientationItem.findCachedView(WorkR.id.settingSubtitle) as AppCompatTextView).text =
                            activity.getString(orientations[it])
                    }
                }
                .setNegativeButtonDefaultColor {}
        }
        return orientationItem
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so every row is recreated from the current prefs and database contents
     * each time the fragment comes back.
     */
    override fun onResume() {
        super.onResume()

        // clear the list
        requireView().findViewById<LinearLayoutCompat>(WorkR.id.detailList).removeAllViews()

        // Dividers are drawn only between children, never before the first row or after the last
        // one.
        requireView().findViewById<LinearLayoutCompat>(WorkR.id.detailList).showDividers =
            LinearLayoutCompat.SHOW_DIVIDER_MIDDLE

        requireView().findViewById<LinearLayoutCompat>(WorkR.id.detailList).setDividerTintAndDrawable(
            R.drawable.partly_list_divider_small,
            R.attr.color_base_themed,
        )

        // settings that a managed linkage sets can't be changed here
        identityEnabled =
            !IdentityLogic.getInstance(
                context,
            ).hasLinkage()

        // build all required items
        val activity = this.activity
        // Rows need a HabblActivity. For any other host the list stays empty after being cleared.
        if (activity is HabblActivity) {
            val sectionGeneral = requireView().findViewById<LinearLayoutCompat>(WorkR.id.detailList)

            // get all companies with self disposition enabled
            val companies = ArrayList<Company>()
            // Starts with an empty list so get() has a value before the query sets it. The same
            // reference is later handed to the switch listener, which replaces the list on each
            // toggle.
            val companiesReference =
                AtomicReference<List<Company>>(
                    companies,
                )

            // load the companies
            App.getDatabase()
                .executeTransaction { databaseWrapper ->
                    companiesReference.set(
                        SQLite.select()
                            .from(Company::class.java)
                            .where(Company_Table.selfDispoNotification.eq(true))
                            .queryList(databaseWrapper),
                    )
                }

            // The subtitle is the company summary, or null when the pref is off or no company has
            // opted in. No identityEnabled argument is passed, so this row uses the constructor's
            // default.
            val enableDispoNotification =
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_self_dispo_notification,
                    subtitle =
                        buildCompanySummary(
                            companiesReference,
                            SharedPrefs.getDefault().selfDispoNotification.value,
                        ),
                    preference = SharedPrefs.getDefault().selfDispoNotification,
                )
            (enableDispoNotification.findCachedView(WorkR.id.settingSwitch) as SwitchCompat).setOnCheckedChangeListener { _, checked ->
                updateSelfDispositionItem(
                    enableDispoNotification,
                    companiesReference,
                    checked,
                )
            }
            // Rows appear in the order they are added, so the dispo row comes first.
            sectionGeneral.addView(enableDispoNotification)

            // Like the other broadcast rows, this row gets an Intent whose action is the string
            // R.string.intent_habbl_broadcast.
            val updateDialogToggle =
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_show_update_dialog,
                    subtitle = getString(R.string.txt_show_update_dialog_long),
                    preference = SharedPrefs.getDefault().showUpdateDialog,
                    intent =
                        Intent(
                            App.getInstance()
                                .getString(R.string.intent_habbl_broadcast),
                        ),
                    identityEnabled = identityEnabled,
                )
            sectionGeneral.addView(updateDialogToggle)

            // any chat that allows translation
            var translatableChat: Chat? = null
            // querySingle yields one matching chat or null. Only whether any chat has
            // allowTranslate set matters, not which chat it is.
            App.getDatabase()
                .executeTransaction { databaseWrapper ->
                    translatableChat =
                        SQLite.select()
                            .from(Chat::class.java)
                            .where(Chat_Table.allowTranslate.eq(true))
                            .querySingle(databaseWrapper)
                }

            // The auto-translate row is added only when at least one chat allows translation. Its
            // subtitle joins the long text and the disclaimer with a line break.
            if (translatableChat != null) {
                val autoChatTranslationToggle =
                    ListItemSettings(
                        activity = activity,
                        title = R.string.pref_auto_translate_chat,
                        subtitle = "${getString(R.string.pref_auto_translate_chat_long)}\n${getString(R.string.pref_auto_translate_chat_long_disclaimer)}",
                        preference = SharedPrefs.getDefault().autoTranslateChat,
                        intent =
                            Intent(
                                App.getInstance()
                                    .getString(R.string.intent_habbl_broadcast),
                            ),
                        identityEnabled = identityEnabled,
                    )
                sectionGeneral.addView(autoChatTranslationToggle)
            }

            // chatListItem is assigned here on every resume, so toggleSelfDisposition must not run
            // before the first onResume. A later resume replaces it with the new row.
            chatListItem =
                ListItemSettings(
                    activity = activity,
                    title = R.string.pref_show_new_chat_message_as_widget,
                    preference = SharedPrefs.getDefault().showChatWidget,
                    intent = Intent(App.getInstance().getString(R.string.intent_habbl_broadcast)),
                    subtitle = getString(R.string.pref_show_new_chat_message_as_widget_long),
                    identityEnabled = identityEnabled,
                )
            // A click on the row runs toggleSelfDisposition, which flips the switch and the
            // showChatWidget pref together.
            chatListItem.setOnClickListener {
                toggleSelfDisposition()
            }
            sectionGeneral.addView(chatListItem)

            // Map type
            val mapType =
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_map_type,
                    subtitle = MapType.fromId(SharedPrefs.getDefault().mapType.value.id).getName(sectionGeneral.context),
                    identityEnabled = identityEnabled,
                )
            // The subtitle shows the name for the stored id. The map dialog opened on click
            // updates this same row.
            mapType.setOnClickListener {
                showMapTypeDialog(mapType)
            }
            sectionGeneral.addView(mapType)

            // image quality type
            val imageQuality =
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_picture_quality,
                    subtitle =
                        PictureQuality.getString(
                            SharedPrefs.getDefault().cameraPictureQuality.value,
                            sectionGeneral.context,
                        ),
                    identityEnabled = identityEnabled,
                )
            // The picture quality dialog rewrites this row's subtitle after each choice.
            imageQuality.setOnClickListener {
                showPictureQualityDialog(imageQuality)
            }
            sectionGeneral.addView(imageQuality)

            // Download mobile data
            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_download_with_mobile_data,
                    subtitleRes = R.string.when_downloading_files,
                    preference = SharedPrefs.getDefault().downloadFilesWithMobileData,
                    intent = Intent(App.getInstance().getString(R.string.intent_habbl_broadcast)),
                    identityEnabled = identityEnabled,
                ),
            )

            // Manual barcode input and quick language change receive identityEnabled. The
            // vibration, sound, barcode-type and cargo rows below are built without it.
            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_manual_barcode_input,
                    preference = SharedPrefs.getDefault().useScannerTextInput,
                    identityEnabled = identityEnabled,
                ),
            )

            sectionGeneral.addView(
                ListItemSettings(
                    activity =
                        activity,
                    title = R.string.txt_enable_scan_vibration,
                    preference = SharedPrefs.getDefault().vibrateOnScan,
                ),
            )

            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_enable_scan_sound,
                    preference = SharedPrefs.getDefault().beepOnScan,
                ),
            )

            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_show_allowed_barcode_types_on_element,
                    preference = SharedPrefs.getDefault().showAllowedBarcodeTypesOnElement,
                ),
            )

            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.quick_language_change,
                    preference = SharedPrefs.getDefault().quickLanguageChange,
                    identityEnabled = identityEnabled,
                ),
            )

            // subtitleRes passes a string resource id, whereas most other rows pass an already
            // resolved subtitle string.
            sectionGeneral.addView(
                ListItemSettings(
                    activity = activity,
                    title = R.string.txt_cargo_scan_group_highlighting_title,
                    subtitleRes = R.string.txt_cargo_scan_group_highlighting_message,
                    preference = SharedPrefs.getDefault().cargoScanGroupHighlighting,
                ),
            )

            // The signature row is built by its own method because it needs a dialog that maps
            // between labels and ActivityInfo constants.
            sectionGeneral.addView(createSignatureOrientationItem(activity))

            // The About row has no preference. It shows a right chevron icon and navigates when
            // clicked.
            val aboutHabblItem =
                ListItemSettings(
                    activity = activity,
                    title = R.string.about,
                )

            (aboutHabblItem.findCachedView(WorkR.id.settingIcon) as IconicsImageView).visibility = View.VISIBLE
            (aboutHabblItem.findCachedView(WorkR.id.settingIcon) as IconicsImageView).setImageDrawable(
                IconicsDrawable(
                    activity,
                    GoogleIconFontModule.Icon.gif_chevron_right,
                ).apply {
                    // The icon colour is resolved from the themed attribute at runtime, so it
                    // follows the active theme.
                    color =
                        IconicsColor.colorInt(
                            Globals.resolveAttrData(
                                activity,
                                R.attr.color_on_surface_background_50_themed,
                            ),
                        )
                    
                    sizeDp = 12
                },
            )

            // A click shows a new FrgSettingsAbout in R.id.content_frame through the host
            // activity.
            aboutHabblItem.setOnClickListener {
                activity.showFragment(
                    R.id.content_frame,
                    FrgSettingsAbout(),
                    true,
                    false,
                )
            }

            // Added last, so the About row always ends the list.
            sectionGeneral.addView(
                aboutHabblItem,
            )
        }
    }
}
