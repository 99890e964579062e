/*
 * Builds one settings row as a ConstraintLayout that inflates its own layout and fills it from
 * many optional constructor arguments. Parameters that mean the same thing are merged, with the
 * first non-null one winning. The init block then picks a behaviour: a switch bound to a
 * BooleanPreference, the text of a StringPreference, a choice dialog for an IntPreference, or a
 * link that opens a url. After that it sets the detail text and the text styles, and last it dims
 * the row if it is disabled. The merged disabled flag is set before init runs, because the
 * overridden setOnClickListener reads it during init.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.getFloatResource
import de.zenvimex.logistics.habbl.work.kotlinextension.setTextAppearance2
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedTextColor
import de.zenvimex.logistics.habbl.work.prefs.prefs.AbsPreference
import de.zenvimex.logistics.habbl.work.prefs.prefs.BooleanPreference
import de.zenvimex.logistics.habbl.work.prefs.prefs.IntPreference
import de.zenvimex.logistics.habbl.work.prefs.prefs.StringPreference

@SuppressLint("ViewConstructor")
class ListItemSettings(
    activity: HabblActivity,
    @StringRes titleResId: Int? = null,
    @StyleRes titleStyle: Int? = null,
    @AttrRes titleTextColor: Int? = null,
    @StringRes detailResId: Int? = null,
    @AttrRes detailTextColor: Int? = null,
    titleText: String? = null,
    preference: AbsPreference<*>? = null,
    intValues: Array<Int>? = null,
    detailStr: String? = null,
    emphasized: Boolean = true,
    overline: Boolean = false,
    url: String? = null,
    intent: Intent? = null,
    disabled: Boolean = false,
    // The settings screens pass the same values under these names too
    title: Int? = null,
    titleRes: Int? = null,
    subtitle: String? = null,
    subtitleRes: Int? = null,
    descriptionRes: Int? = null,
    line1: Int? = null,
    valueText: String? = null,
    topText: String? = null,
    text1: String? = null,
    secondCaption: String? = null,
    titleColorAttr: Int? = null,
    line1ColorAttr: Int? = null,
    switchPreference: AbsPreference<*>? = null,
    value: AbsPreference<*>? = null,
    /** Named in the log when the switch changes; a row without a title shows it as its title. */
    logData: String? = null,
    /** False when the identity may not change this setting: the row is shown disabled. */
    identityEnabled: Boolean = true,
    enableClick: Boolean = true,
    /** A managed (anonymous) linkage sets this value, so the row can't be changed here. */
    anonymousLinked: Boolean = false,
    styleAlert: Boolean = false,
    noPadding: Boolean = false,
) : ConstraintLayout(activity) {

    /**
     * Declared above the init block so it is already assigned when init calls setOnClickListener.
     * Any one of the four blocking inputs disables the row; for example, enableClick = false alone
     * is enough.
     */
    private val disabled: Boolean = disabled || !identityEnabled || !enableClick || anonymousLinked

    /**
     * Returns the rootView
     *
     * @return rootView
     */
    val view: View

    // Views of list_item_settings_detail, looked up where used
    private val tvSettingsTitle: AppCompatTextView get() = findViewById(R.id.tvSettingsTitle)
    /**
     * Each of these getters calls findViewById on every access; nothing is stored.
     */
    private val tvSettingsInfo: AppCompatTextView get() = findViewById(R.id.settingSubtitle)
    private val itemRoot: ViewGroup get() = findViewById(R.id.itemRoot)
    /**
     * Extension on View, so view.switch1 searches from the inflated root. That root is this layout
     * itself.
     */
    private val View.switch1: SwitchCompat get() = findViewById(R.id.settingSwitch)

    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Constructor
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, inflate returns the root passed in, so view is this row.
        // Padding and alpha set on view therefore apply to the whole row.
        view = inflater.inflate(R.layout.list_item_settings_detail, this, true)

        // Each chain takes its first non-null argument; for example, titleResId = null and title =
        // X gives X.
        val titleResId = titleResId ?: title ?: titleRes
        val titleText = titleText ?: text1 ?: logData
        // styleAlert gives the error colour only when no explicit title colour was passed.
        val titleTextColor = titleTextColor ?: titleColorAttr ?: (if (styleAlert) R.attr.color_semantic_error_themed else null)
        val detailResId = detailResId ?: subtitleRes ?: descriptionRes ?: line1
        val detailStr = detailStr ?: subtitle ?: valueText ?: topText
        val detailTextColor = detailTextColor ?: line1ColorAttr
        val preference = preference ?: switchPreference ?: value
        if (secondCaption != null) {
            findViewById<TextView>(R.id.tvSecondCaption).apply {
                text = secondCaption
                visibility = View.VISIBLE
            }
        }
        // Clears only the left and right padding; the top and bottom padding are kept.
        if (noPadding) {
            view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
        }

        // A string resource wins over plain text. With neither, the title is hidden; logData can
        // still fill it through the chain above.
        if (titleResId != null) {
            tvSettingsTitle.text = activity.getString(titleResId)
        } else if (titleText != null) {
            tvSettingsTitle.text = titleText
        } else {
            tvSettingsTitle.visibility = View.GONE
        }

        // SETTINGS MODE
        when {
            // Only the first matching branch runs, so a url is used only when no preference branch
            // matched.
            preference is BooleanPreference -> {
                view.switch1.visibility = View.VISIBLE
                // The initial state is set before the listener is attached, so showing the row
                // neither writes the preference nor sends the broadcast.
                view.switch1.isChecked = preference.value
                view.switch1.isEnabled = !this.disabled

                // on click item
                setOnClickListener {
                    // Tapping the row flips the switch, and that runs the checked-change listener
                    // below. Both paths save the value in one place.
                    view.switch1.isChecked = !view.switch1.isChecked
                }

                // on change switch
                view.switch1.setOnCheckedChangeListener { _, value: Boolean ->
                    logData?.let { Logger.info(javaClass, "$it: $value") }
                    preference.value = value
                    // The broadcast is sent after the preference is saved, so receivers see the
                    // new value.
                    intent?.let {
                        activity.sendBroadcast(it)
                    }
                }
            }
            preference is StringPreference -> {
                tvSettingsInfo.text = preference.value
            }
            // The preference value is used as an index into intValues, so it must lie in 0 until
            // intValues.size; for example, value 1 shows the string at intValues[1].
            preference is IntPreference && intValues != null -> {
                setOnClickListener {
                    // The dialog title comes only from the resource id; a row titled with plain
                    // text gets R.string.empty.
                    val settingsTitle = activity.getString(titleResId ?: R.string.empty)
                    val dialog =
                        SimpleAlertDialogBuilder(activity, itemRoot, settingsTitle)
                    dialog.setIntegerSingleChoiceItems(intValues, true, preference.value) {
                        preference.value = it
                        // The chosen value is stored first and then read back as the index of the
                        // label shown in the detail text.
                        val string = context.resources.getString(intValues[preference.value])
                        tvSettingsInfo.text = string
                        intent?.let { intent -> activity.sendBroadcast(intent) }
                    }.setNegativeButtonDefaultColor {}
                }
                tvSettingsInfo.text = activity.getString(intValues[preference.value])
            }
            url != null -> {
                setOnClickListener {
                    // When no app can handle the view intent, the exception is only logged and the
                    // tap does nothing else.
                    val uri = Uri.parse(url)
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (ex: ActivityNotFoundException) {
                        Logger.error(javaClass, "Couldn't start activity", ex)
                    }
                }
            }
        }

        // DETAIL MODE
        when {
            // detailStr wins over detailResId, and an empty detailStr shows "- - -". With neither,
            // the detail is hidden unless a preference branch already set text; an empty
            // StringPreference value is hidden too.
            detailStr != null -> tvSettingsInfo.text = textOrDash(detailStr)
            detailResId != null -> tvSettingsInfo.text = activity.getString(detailResId)
            tvSettingsInfo.text.isNullOrEmpty() -> tvSettingsInfo.visibility = View.GONE
        }

        // The overline style changes only the title; the detail keeps its layout styling. A given
        // titleStyle replaces both the default appearance and the colour.
        if (overline) {
            // Overline Title
            if (titleStyle != null) {
                tvSettingsTitle.setTextAppearance2(titleStyle)
            } else {
                tvSettingsTitle.setTextAppearance2(R.style.TextViewOverline)
                tvSettingsTitle.setThemedTextColor(titleTextColor ?: R.attr.color_primary_on_surface_themed)
            }
            tvSettingsTitle.isAllCaps = true
            tvSettingsTitle.alpha = 1f
        } else {
            // Emphasized rows show the title in Body1 at full alpha and the detail in Body3 at the
            // light alpha. Default rows swap the two styles and alphas.
            if (emphasized) {
                // Define text style
                applyHighlightStyle(activity, titleStyle, titleTextColor, detailTextColor)
            } else {
                // Define text style
                applyDefaultStyle(activity, titleStyle, titleTextColor, detailTextColor)
            }
        }

        // Runs last, so the dimming is not overwritten by the style alpha set above.
        setDisabled(disabled)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // A disabled row drops every click listener, including those set in init.
        if (!disabled) {
            super.setOnClickListener(listener)
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both show the dash placeholder.
     */
    private fun textOrDash(string: String?): String? {
        return if (TextUtils.isEmpty(string)) {
            "- - -"
        } else {
            string
        }
    }

    private fun applyDefaultStyle(
        activity: HabblActivity,
        titleStyle: Int?,
        titleTextColor: Int?,
        detailTextColor: Int?
    ) {
        // Título
        if (titleStyle != null) {
            tvSettingsTitle.setTextAppearance2(titleStyle)
        } else {
            tvSettingsTitle.setTextAppearance2(R.style.TextViewBody3)
            tvSettingsTitle.setThemedTextColor(titleTextColor ?: R.attr.color_on_surface_background_themed)
        }
        tvSettingsTitle.alpha =
            activity.getFloatResource(
                R.dimen.settings_li_light_alpha
            )

        // Subtítulo
        tvSettingsInfo.setTextAppearance2(R.style.TextViewBody1)
        // Without a colour argument, the themed on-surface colour is used.
        tvSettingsInfo.setThemedTextColor(detailTextColor ?: R.attr.color_on_surface_background_themed)
        tvSettingsInfo.alpha = 1f
    }

    private fun applyHighlightStyle(
        activity: HabblActivity,
        titleStyle: Int?,
        titleTextColor: Int?,
        detailTextColor: Int?
    ) {
        // Título
        if (titleStyle != null) {
            tvSettingsTitle.setTextAppearance2(titleStyle)
        } else {
            tvSettingsTitle.setTextAppearance2(R.style.TextViewBody1)
            tvSettingsTitle.setThemedTextColor(titleTextColor ?: R.attr.color_on_surface_background_themed)
        }
        tvSettingsTitle.alpha = 1f

        // Subtítulo
        tvSettingsInfo.setTextAppearance2(R.style.TextViewBody3)
        tvSettingsInfo.setThemedTextColor(detailTextColor ?: R.attr.color_on_surface_background_themed)
        tvSettingsInfo.alpha =
            activity.getFloatResource(
                R.dimen.settings_li_light_alpha
            )
    }

    private fun setDisabled(disabled: Boolean) {
        if (disabled) {
            // Half alpha on the root dims the title, the detail and the switch together.
            view.alpha = 0.5f
            view.isClickable = true
        }
    }
}
