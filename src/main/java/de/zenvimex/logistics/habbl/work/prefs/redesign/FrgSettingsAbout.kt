package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

/**
 * Uses the shared list layout and a non-collapsible toolbar titled from the about string.
 */
class FrgSettingsAbout : HabblFragment(R.layout.frg_settings_list,
    ToolbarBuilder(
        scrollViewId = R.id.nestedScrollView,
        collapsible = false,
        navigationType = 1,
        showDivider = true,
        toolbarColors = ToolbarColors.createForTheme(1)
    ).withTitleResource(R.string.about)
) {

    override fun onResume() {
        super.onResume()
        // clear old views
        requireView().findViewById<LinearLayoutCompat>(R.id.detailList).removeAllViews()

        // setup settings layout
        requireView().findViewById<LinearLayoutCompat>(R.id.detailList).showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
        // Divider setup runs before any row is added, and only middle dividers are shown, so no
        // line appears above the first row or below the last.
        requireView().findViewById<LinearLayoutCompat>(R.id.detailList).setDividerTintAndDrawable(R.drawable.partly_list_divider_small, R.attr.color_base_themed)
        (context as HabblActivity?)?.let {
            // Rows are built only when the fragment has a context; a non-null context that is not
            // a HabblActivity makes the cast above throw.
            val linearLayoutSettings= requireView().findViewById<LinearLayoutCompat>(R.id.detailList)
            // The base URL is read at resume time, so a value changed through the scanner appears
            // once this screen resumes.
            val apiUrlItem = ListItemSettings(it, R.string.api_url, secondCaption = SharedPrefs.getDefault().baseUrl.value)
            apiUrlItem.setOnClickListener { view ->
                openScanner(it, linearLayoutSettings, view)
            }
            linearLayoutSettings.addView(apiUrlItem)
            // The version caption is a literal string and is not read from the installed package.
            linearLayoutSettings.addView(ListItemSettings(it, R.string.txt_app_version, secondCaption = "2.4.1 - 783 - 56 - web"))
            // These three rows get only a url argument and no click listener here.
            linearLayoutSettings.addView(ListItemSettings(it, R.string.tvTermAndCond, url = getString(R.string.url_terms_of_use)))
            linearLayoutSettings.addView(ListItemSettings(it, R.string.tvPrivacy, url = getString(R.string.url_privacy)))
            linearLayoutSettings.addView(ListItemSettings(it, R.string.txt_article_13, url = getString(R.string.url_article_13)))
            val imprintItem = ListItemSettings(it, R.string.txt_imprint)
            imprintItem.setOnClickListener { view ->
                openImprint(it, view)
            }
            linearLayoutSettings.addView(imprintItem)
            val copyrightItem = ListItemSettings(it, R.string.txt_third_party_copyrights)
            copyrightItem.setOnClickListener { view ->
                openCopyright(it, view)
            }
            linearLayoutSettings.addView(copyrightItem)
        }
    }

    /**
     * Launches the scanner explicitly by class and package. CLEAR_TOP with SINGLE_TOP reuses a
     * running scanner instance instead of stacking a new one, and the scan type is passed as the
     * enum's name string.
     */
    private fun openScanner(hostActivity: HabblActivity, linearLayoutSettings: LinearLayoutCompat, view: View) {
        val i = Intent(context, ActCodeScanner::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.putExtra("scantype", Scantype.SETTINGS.name)
        try {
            i.setPackage(context?.packageName)
            hostActivity.startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            // A missing activity is only logged, under the list layout's class; the screen stays
            // as it is.
            Logger.error(
                    linearLayoutSettings.javaClass,
                    "Couldn't start activity",
                    ex
            )
        }
    }

    private fun openImprint(it: HabblActivity, view: View) {
        // Same call and flags as openCopyright below; only the fragment differs.
        it.showFragment(R.id.content_frame, FrgSettingsImprint(), true, true)
    }

    private fun openCopyright(it: HabblActivity, view: View) {
        it.showFragment(R.id.content_frame, FrgSettingsCopyright(), true, true)
    }
}
