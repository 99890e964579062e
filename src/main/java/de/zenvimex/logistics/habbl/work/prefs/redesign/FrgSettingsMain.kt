/*
 * Rebuilds the settings home screen every time the fragment resumes. It styles the row dividers
 * and shows the signed-in user's initials avatar and full name, either inside the layout or in the
 * toolbar. It fills in the user id asynchronously and wires each fixed row to push a sub-settings
 * fragment into the activity's content frame. The deregister row asks for confirmation first, and
 * the developer row appears only when the developer-settings preference is on. Because all setup
 * sits in onResume, texts and listeners are applied again whenever the user comes back from a
 * sub-screen.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable.CircleInitialDrawableBuilder
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.kotlinextension.setTextAppearance2
import de.zenvimex.logistics.habbl.work.prefs.DeregisterHelper
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import de.zenvimex.logistics.habbl.work.R as WorkR

/**
 * The toolbar shows only a back button, with search, filter and menu off, and takes its colours
 * from ToolbarColors.createForTheme with the fixed index given here.
 */
class FrgSettingsMain : HabblFragment(R.layout.frg_settings_main, ToolbarBuilder(showBackButton = true, showSearch = false, showFilter = false, showMenu = false, toolbarColors = ToolbarColors.createForTheme(5))) {

    override fun onResume() {
        super.onResume()

        val mainSettings = requireView().findViewById<LinearLayoutCompat>(WorkR.id.llMainSettings)
        // Dividers are drawn only between rows, not above the first or below the last, and are
        // tinted with the themed base colour.
        mainSettings.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        mainSettings.setDividerTintAndDrawable(R.drawable.partly_list_divider, R.attr.color_base_themed)

        // The user may be null; every use below falls back to empty strings, so a missing user
        // gives an avatar built from an empty first name and a name of a single space.
        val user = HabblAccount.getInstance().loadUserData()

        // Layouts with their own avatar show the user there, otherwise the toolbar shows it
        if (requireView().findViewById<AppCompatImageView?>(WorkR.id.ivAvatar) != null) {
            // Clears the toolbar's drawable and title so the user is not shown twice when the
            // layout has its own avatar.
            toolbarHandling.toolbarBuilder.withDrawableBuilder(null).withTitle("").notifyHandling()
            // The avatar colour is resolved from the context, so the avatar is only set while the
            // fragment is attached.
            context?.let {
                val avatarView = requireView().findViewById<AppCompatImageView?>(WorkR.id.ivAvatar)

                avatarView?.let { imgAvatar ->
                    imgAvatar.background = CircleInitialDrawable(
                            CircleInitialDrawableBuilder(user?.firstName ?: "", Globals.resolveAttrData(it, R.attr.color_tertiary_themed), R.dimen.settings_avatar_size, R.dimen.icon_text_size))
                }
            }

            // The full name is first and last name joined by one space, so a user with only a
            // first name gets a trailing space.
            requireView().findViewById<AppCompatTextView?>(WorkR.id.tvUserName)?.let { textView ->
                textView.text = "${user?.firstName ?: ""} ${user?.lastName ?: ""}"
            }
        } else {
            // Same initials drawable as the in-layout avatar, but sized for the toolbar icon.
            context?.let {
                toolbarHandling.toolbarBuilder.withDrawableBuilder(CircleInitialDrawableBuilder(user?.firstName
                        ?: "", Globals.resolveAttrData(it, R.attr.color_tertiary_themed), R.dimen.icon_size_toolbar, R.dimen.icon_text_size)).withTitle("${user?.firstName
                        ?: ""} ${user?.lastName ?: ""}").notifyHandling()
            }
        }

        // The callback can arrive after the view is gone, so it uses the nullable view instead of
        // requireView and skips the update rather than throwing.
        user?.requestUserId(context) {
            view?.findViewById<AppCompatTextView?>(WorkR.id.tvUserId)?.text = it
        }

        // Each row is an included layout that reuses the ids ivIcon and tvTitleSingle, so lookups
        // are scoped to the row view to hit the right child.
        requireView().findViewById<View>(WorkR.id.itemProfile).let {
            // If the image view has no icon drawable, the safe call skips setting the glyph.
            it.findViewById<IconicsImageView>(WorkR.id.ivIcon).icon?.icon(GoogleIconFontModule.Icon.gif_person)
            it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.my_profile)
            it.setOnClickListener { _ ->
                (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgSettingsProfile(), true, false)
            }
        }

        requireView().findViewById<View>(WorkR.id.itemLocation).let {
            it.findViewById<IconicsImageView>(WorkR.id.ivIcon).icon?.icon(GoogleIconFontModule.Icon.gif_place)
            it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.location_sharing)
            it.setOnClickListener { _ ->
                (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgSettingsLocation(), true, false)
            }
        }


        requireView().findViewById<View>(WorkR.id.itemAppSettings).let {
            it.findViewById<IconicsImageView>(WorkR.id.ivIcon).icon?.icon(GoogleIconFontModule.Icon.gif_settings)
            it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.txt_settings)
            it.setOnClickListener { _ ->
                (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgSettingsApp(), true, false)
            }
        }

        requireView().findViewById<View>(WorkR.id.itemSupport).let {
            it.findViewById<IconicsImageView>(WorkR.id.ivIcon).icon?.icon(GoogleIconFontModule.Icon.gif_help)
            it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.txt_support)
            // Support keeps its icon but hides the navigation arrow.
            it.findViewById<IconicsImageView>(WorkR.id.ivArrow).visibility = View.GONE
            it.setOnClickListener { _ ->
                (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgSettingsSupport(), true, false)
            }
        }

        requireView().findViewById<View>(WorkR.id.itemDeregister).let {
            val logoutText = it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle)
            // Marks the row as destructive with a dedicated text style before setting its text.
            logoutText.setTextAppearance2(R.style.TextViewDestructive)
            it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.deregister)
            it.findViewById<IconicsImageView>(WorkR.id.ivArrow).visibility = View.GONE
            // The fragment's root view is cast to ConstraintLayout because the dialog builder
            // takes it as the layout to attach to.
            it.setOnClickListener { _ ->
                this@FrgSettingsMain.view.let { v ->
                    (v as ConstraintLayout).also { layout ->
                        SimpleAlertDialogBuilder(this, layout, getString(R.string.deregister)).setPositiveButtonDefaultColor(R.string.logout) {
                            // When deregistration is not available, confirming the dialog does
                            // nothing, and the cancel action is empty.
                            DeregisterHelper.also { helper ->
                                if (helper.isDeregistrationAvailable()) {
                                    helper.startDeregistration()
                                }
                            }
                        }.setNegativeButtonDefaultColor(R.string.txt_cancel) {

                        }
                    }
                }
            }
        }

        // The flag is read on every resume, so turning developer mode on elsewhere reveals the row
        // when the user returns.
        val developerMode: Boolean = SharedPrefs.getInstance().developerSettings.get()

        if (developerMode) {
            requireView().findViewById<View>(WorkR.id.itemDeveloper).let {
                it.visibility = View.VISIBLE
                it.findViewById<IconicsImageView>(WorkR.id.ivIcon).icon?.icon(GoogleIconFontModule.Icon.gif_developer_mode)
                it.findViewById<AppCompatTextView>(WorkR.id.tvTitleSingle).text = getString(R.string.txt_settings_dev)
                // The arrow is set visible explicitly rather than relying on the layout default.
                it.findViewById<IconicsImageView>(WorkR.id.ivArrow).visibility = View.VISIBLE
                it.setOnClickListener { _ ->
                    (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgSettingsDeveloper(), true, false)
                }
            }
        }

    }

}
