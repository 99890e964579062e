/*
 * Keeps a collapsing app bar's colors, title fades, status bar and system bar styling in step with
 * how far the AppBarLayout is scrolled. AppBarLayout calls onOffsetChanged, which measures two
 * pixel thresholds from the view heights on its first call. It then passes a collapsed flag to
 * setCollapsed and a near-fully-scrolled flag to updateCollapsedState. setCollapsed refreshes only
 * on a real change, re-picking status bar and icon colors and fading the header views. Builder
 * color and flag arrays are indexed 0 for collapsed and 1 otherwise, so the nullable collapsed
 * field decides every pick, and updateBuilder swaps the configuration and re-applies all styling
 * against the current state.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.google.android.material.appbar.AppBarLayout
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsImageView

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.kotlinextension.getFloatResource
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

/**
 * Handles AppBar offset changes and dynamically updates toolbar colors (title, avatar, background, etc.).
 */
class ToolbarOffsetHelper(
    private val activity: HabblActivity,
    private val toolbar: HabblToolbar,
    private val appBarLayout: AppBarLayout,
    private var toolbarBuilder: ToolbarBuilder
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Set by the first onOffsetChanged call; until then both thresholds stay 0.
     */
    private var offsetInitialized = false
    /**
     * Scroll distance in pixels from which the title switches to its collapsed look.
     */
    private var collapseThreshold = 0
    /**
     * A quarter of the toolbar height; a remaining scroll range below this hides the expanded
     * shadow.
     */
    private var collapseStep = 0
    /**
     * Null until the first offset callback, so the first setCollapsed always counts as a change
     * and skips animation; null is treated like expanded by pickColor and by the alpha rules.
     */
    private var collapsed: Boolean? = null
    /**
     * Runs the fade of the collapsed background view; kept so a later state change can cancel it
     * mid-flight.
     */
    private var avatarAnimator: ViewPropertyAnimator? = null
    private var titleAnimator: ViewPropertyAnimator? = null
    private var subtitleAnimator: ViewPropertyAnimator? = null
    /**
     * Written by updateCollapsedState; starts as the inverse of the builder's isExpanded.
     */
    private var headerExpanded = !toolbarBuilder.isExpanded

    /**
     * Update toolbar with new builder configuration
     */
    fun updateBuilder(builder: ToolbarBuilder) {
        // Everything is re-applied in place against the current collapsed value without an
        // animation; the navigation bar color is only set here, not on collapse changes.
        this.toolbarBuilder = builder
        applyToolbarBackground()
        applyTitleColors()
        setAvatar()
        applyToolbarIconColors()
        applyStatusBarStyle()
        applySystemUiFlags()
        applyNavigationBarColor()
    }

    /**
     * Sets the avatar icon and tint color.
     */
    private fun setAvatar() {
        val avatar = appBarLayout.findViewById<IconicsImageView>(R.id.avatar)
        val avatarColors = toolbarBuilder.colors.avatarColors
        // If avatarColors is null the avatar is hidden; otherwise the view's existing icon
        // drawable is re-iconed and tinted, and the view is made visible even when it has no
        // drawable.
        val visibility = if (avatarColors != null) {
            appBarLayout.findViewById<IconicsImageView>(R.id.avatar).icon?.apply {
                icon(avatarColors.avatarIcon)
                tintIconicsDrawable(activity, avatarColors.backgroundColor)
                // The foreground resource holds a fraction, so 0.5 gives (0.5 * 255).toInt() =
                // 127.
                alpha = (App.get()
                    .getFloatResource(avatarColors.foregroundColor) * 255).toInt()
            }
            View.VISIBLE
        } else View.GONE
        avatar.visibility = visibility
    }

    /**
     * @return ToolbarBuilder in use currently
     */
    fun getToolbarBuilder() = toolbarBuilder

    /**
     * Called when the AppBarLayout offset changes (during collapse/expand).
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Thresholds are measured from view heights on the first callback and reused for every
        // later offset.
        if (!offsetInitialized) {
            // Example: app bar 300 px, toolbar 112 px and expanded title 60 px give 300 - 56 - 60
            // = 184, and collapseStep = 112 / 4 = 28.
            collapseThreshold = appBarLayout.height - (appBarLayout.findViewById<Toolbar>(R.id.toolbar).height / 2) -
                    appBarLayout.findViewById<TextView>(R.id.expanded_title).height
            collapseStep = appBarLayout.findViewById<Toolbar>(R.id.toolbar).height / 4
            offsetInitialized = true
        }

        // verticalOffset is 0 when fully expanded and grows negative while scrolling up; with a
        // threshold of 184 the bar counts as collapsed from offset -182 on, because of the 2 px
        // slack.
        val isNowCollapsed = -verticalOffset >= collapseThreshold - 2
        setCollapsed(isNowCollapsed)
        // With totalScrollRange 188 and offset -170 the remainder is 18, below 28, so true is
        // passed.
        updateCollapsedState(appBarLayout.totalScrollRange + verticalOffset < collapseStep)
    }

    /**
     * Sets the collapsed or expanded state and refreshes UI elements if changed.
     */
    fun setCollapsed(newCollapsed: Boolean?) {
        // Repeated offset callbacks in the same state do nothing, so the styling and fade work
        // runs once per transition.
        if (collapsed != newCollapsed) {
            // Only the very first transition away from null is reported as a first run.
            val firstCall = collapsed == null
            collapsed = newCollapsed
            refreshToolbar(firstCall)
        }
    }

    /**
     * Updates UI based on collapsed state.
     * @param expanded true when the app bar is scrolled almost completely out of view
     */
    private fun updateCollapsedState(expanded: Boolean) {
        // The argument is true when the bar is within collapseStep of its fully scrolled position;
        // the toolbar then receives false.
        toolbar.setWasExpanded(!expanded)
        headerExpanded = expanded

        if (expanded) {
            //collapsed
            appBarLayout.findViewById<View>(R.id.expanded_shadow).visibility = View.GONE
        } else {
            appBarLayout.findViewById<View>(R.id.expanded_shadow).visibility =
                if (toolbarBuilder.isExpandedShadowVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Sets the color of the navigation bar.
     */
    private fun applyNavigationBarColor() {
        // Uses a fixed theme attribute that does not depend on the collapsed state.
        activity.window.navigationBarColor =
            Globals.resolveAttrData(activity, com.habbl.R.attr.color_status_bar_dark)
    }

    /**
     * Applies status bar styling based on configuration.
     */
    private fun applyStatusBarStyle() {
        if (toolbarBuilder.isFullScreen) {
            //Fullscreen mode
            when {
                // On API 35 and above only the decor view background is colored, through the
                // insets listener; statusBarColor is not set on this path.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ->
                    setupInsetsListener() //Api 35 + 
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    //Android API 30 till 34
                    activity.window.attributes.fitInsetsTypes = 0
                    activity.window.statusBarColor =
                        Globals.resolveAttrData(
                            activity,
                            pickColor(toolbarBuilder.colors.statusBarColors)
                        )
                }
                else -> {
                    //Older APIs
                    activity.window.attributes.systemUiVisibility =
                        activity.window.attributes.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    activity.window.statusBarColor =
                        Globals.resolveAttrData(
                            activity,
                            pickColor(toolbarBuilder.colors.statusBarColors)
                        )
                }
            }

            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // For non-activity screens below API 30, the app bar is pushed below the status bar by
            // padding it with the top system inset, and the insets are consumed so other views do
            // not apply them again.
            if (!toolbarBuilder.isActivity && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                activity.findViewById<CoordinatorLayout>(com.habbl.R.id.root)?.setOnApplyWindowInsetsListener { v, insets ->
                    appBarLayout?.setPadding(
                        0,
                        insets.systemWindowInsetTop,
                        0,
                        0
                    ) /*apply paddings*/
                    insets.consumeSystemWindowInsets() /*consume insets*/
                }
            }
        } else {
            //Non-fullscreen mode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                setupInsetsListener()
            } else {
                //Non-fullscreen mode, below Android 35
                activity.window.attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity.window.statusBarColor =
                    Globals.resolveAttrData(
                        activity,
                        pickColor(toolbarBuilder.colors.statusBarColors)
                    )
            }
        }
    }

    /**
     * Colors the decor view background whenever window insets are applied.
     */
    private fun setupInsetsListener() {
        // The background is repainted on every insets dispatch with a color independent of the
        // collapsed state; the insets are returned unchanged so children still receive them.
        activity.window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            v.setBackgroundColor(Globals.resolveAttrData(activity, com.habbl.R.attr.color_secondary_themed))
            insets
        }
    }

    /**
     * Applies correct icon tint colors to toolbar menu items and back button.
     */
    private fun applyToolbarIconColors() {
        val iconColor: Int
        // When no back button is requested, the existing navigation icon is left as it is.
        if (toolbarBuilder.isShowToolbarBackButton) {
            appBarLayout.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                IconicsDrawable(activity).apply {
                    icon(toolbarBuilder.toolbarBackButtonIcon)
                    tintIconicsDrawable(
                        activity,
                        pickColor(toolbarBuilder.colors.toolBarIconsColors)
                    )
                    sizeDp = 20
                }
        }

        iconColor =
            Globals.resolveAttrData(
                activity, pickColor(toolbarBuilder.colors.toolBarIconsColors)
            )
        // SRC_ATOP paints the icon's opaque pixels in the resolved color while keeping its shape;
        // nothing happens if the toolbar has no overflow icon.
        appBarLayout.findViewById<Toolbar>(R.id.toolbar).overflowIcon
            ?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    iconColor,
                    BlendModeCompat.SRC_ATOP
                )
            )
    }

    /**
     * Applies background and visibility styles to the toolbar and shadow views.
     */
    private fun applyToolbarBackground() {
        // Versions 2 and 4 use fixed drawables for both layers; any other value resolves
        // toolBarColors index 0 for the collapsed background and index 1 for the app bar itself.
        when (toolbarBuilder.colors.version) {
            2 -> {
                appBarLayout.findViewById<View>(R.id.collapsed_background).background =
                    ContextCompat.getDrawable(activity, com.habbl.R.drawable.transparent_background_toolbar)
                appBarLayout.background =
                    ContextCompat.getDrawable(activity, com.habbl.R.drawable.transparent_background_toolbar)
            }
            4 -> {
                appBarLayout.findViewById<View>(R.id.collapsed_background).background =
                    ContextCompat.getDrawable(activity, com.habbl.R.drawable.transparent_background_toolbar_shadow)
                appBarLayout.background =
                    ContextCompat.getDrawable(activity, com.habbl.R.drawable.transparent_background_toolbar_shadow)
            }
            else -> {
                appBarLayout.findViewById<View>(R.id.collapsed_background).background =
                    ColorDrawable(
                        Globals.resolveAttrData(
                            activity,
                            toolbarBuilder.colors.toolBarColors[0]
                        )
                    )
                appBarLayout.background =
                    ColorDrawable(
                        Globals.resolveAttrData(
                            activity,
                            toolbarBuilder.colors.toolBarColors[1]
                        )
                    )
            }
        }

        appBarLayout.findViewById<View>(R.id.highlight).visibility =
            if (!toolbarBuilder.colors.highlighted) View.GONE else View.VISIBLE
    }

    /**
     * Applies text colors and alpha (visibility) to toolbar title and subtitle views.
     * alpha != visibility
     */
    private fun applyTitleColors() {
        // Index 0 colors the collapsed title and index 1 the expanded title.
        appBarLayout.findViewById<TextView>(R.id.collapsed_title).setTextColor(
            Globals.resolveAttrData(
                activity,
                toolbarBuilder.colors.toolbarTitleColor[0]
            )
        )
        appBarLayout.findViewById<TextView>(R.id.expanded_title).setTextColor(
            Globals.resolveAttrData(
                activity,
                toolbarBuilder.colors.toolbarTitleColor[1]
            )
        )
        // Alphas are set without animation, and a null state shows the expanded title.
        if (collapsed == true) {
            appBarLayout.findViewById<TextView>(R.id.collapsed_title).alpha = 1f
            appBarLayout.findViewById<TextView>(R.id.expanded_title).alpha = 0f
        } else {
            appBarLayout.findViewById<TextView>(R.id.collapsed_title).alpha = 0f
            appBarLayout.findViewById<TextView>(R.id.expanded_title).alpha = 1f
        }
    }

    /**
     * Refreshes all toolbar-related visuals.
     * @param firstRun true if triggered during initialization
     */
    private fun refreshToolbar(firstRun: Boolean) {
        // Status bar and icon colors depend on the collapsed state, so they are re-resolved each
        // time it changes.
        applyStatusBarStyle()
        applySystemUiFlags()
        applyToolbarIconColors()
        animateHeaderAlpha(firstRun)
    }

    /**
     * Animates or immediately changes alpha of header views (collapsed background, titles) based on collapsed state.
     * @param firstRun true if this is the first state change
     */
    private fun animateHeaderAlpha(firstRun: Boolean) {
        // Cancelling first stops an unfinished fade from the opposite transition from overriding
        // the new target.
        avatarAnimator?.cancel()
        titleAnimator?.cancel()
        subtitleAnimator?.cancel()
        // The fade is skipped when the toolbar is locked, when handling is null or its
        // skipAnimation returns true, when the SDK is below the level stored in SharedPrefs, or on
        // the first run.
        if (toolbarBuilder.isLockToolbar || toolbarBuilder.handling?.skipAnimation() != false || Build.VERSION.SDK_INT < SharedPrefs.getInstance().lockToolbarAndroidVersion.get() || firstRun) {
            appBarLayout.findViewById<View>(R.id.collapsed_background).alpha = if (collapsed == true) 1f else 0f
            appBarLayout.findViewById<TextView>(R.id.expanded_title).alpha =
                if (collapsed == true) 0f else 1f
            appBarLayout.findViewById<TextView>(R.id.collapsed_title).alpha = if (collapsed == true) 1f else 0f
            // Only this immediate path re-applies the system UI flags, which refreshToolbar has
            // already applied once before.
            applySystemUiFlags()
        } else {
            avatarAnimator =
                appBarLayout.findViewById<View>(R.id.collapsed_background).animate().alpha(
                    if (collapsed == true) 1f else 0f
                ).setDuration(300).setListener(null)
            titleAnimator =
                appBarLayout.findViewById<TextView>(R.id.expanded_title).animate().alpha(
                    if (collapsed == true) 0f else 1f
                ).setDuration(300).setListener(null)
            subtitleAnimator =
                appBarLayout.findViewById<TextView>(R.id.collapsed_title).animate().alpha(
                    if (collapsed == true) 1f else 0f
                ).setDuration(300).setListener(null)
        }
    }

    /**
     * Determines correct color based on whether toolbar is collapsed or expanded.
     */
    private fun pickColor(colors: IntArray) = colors[if (collapsed == true) 0 else 1]

    /**
     * Similar to pickColor, but for boolean states (e.g. dark icons).
     */
    private fun pickFlagByState(flags: BooleanArray) = flags[if (collapsed == true) 0 else 1]

    /**
     * Applies system UI visibility flags (e.g. dark status bar icons) based on toolbar state.
     * Only applied on API 23 to 34.
     */
    private fun applySystemUiFlags() {
        // Runs only on API 23 through 34; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            var uiVisibility = activity.window.decorView.systemUiVisibility
            if (pickFlagByState(toolbarBuilder.colors.statusBarDarkIcons)) {
                uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // When dark icons are not requested, every visibility flag is cleared, not just
                // the light-status bit.
                uiVisibility = 0
            }
            activity.window.decorView.systemUiVisibility = uiVisibility
        }
    }
}
