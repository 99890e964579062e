/*
 * Collects every setting a screen's toolbar needs into one mutable, serializable object. Callers
 * build it with chained with-calls and hand it to the toolbar frontend. Screens may also pass
 * settings under many alternative constructor names, and the init block folds each non-null one
 * into the canonical field. Titles come as plain text, as string resources resolved through the
 * current activity, or as an element's translated title read inside a database transaction. Once a
 * ToolbarHandling is attached, the update methods change a field and then ask it to redraw. The
 * listener and the handling are transient, so a deserialized copy has neither.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.graphics.Typeface
import com.habbl.R
import com.mikepenz.iconics.typeface.IIcon
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover only the constructor properties, so handling is
 * ignored by them. A copy runs init again with the same aliases, so a non-null alias overrides a
 * canonical field even when that field was changed by a with-call before copying.
 */
data class ToolbarBuilder (
    //Toolbar Parameters
    var title: String = "",
    var subTitle: String? = null,
    var isShowToolbarBackButton: Boolean = true,
    var toolbarBackButtonIcon: IIcon = GoogleIconFontModule.Icon.gif_arrow_back,

    var isLockToolbar: Boolean = false,
    var lockedView: Int = R.id.scroll_view,

    var isExpanded: Boolean = true,

    var isHabblIconVisible: Boolean = false,
    var drawableBuilder: CircleInitialDrawable.CircleInitialDrawableBuilder? = null,

    var collapsedTitleTypeface: Int = Typeface.NORMAL,
    var expandedTitleTypeface: Int = Typeface.BOLD,

    var isCollapsedShadowVisible: Boolean = true,
    var isExpandedShadowVisible: Boolean = false,

    var shadowPadding: Int? = null,
    var toolbarTitleTopMargin: Int? = null,
    val toolbarTitleTopMarginPercentage: Int? = null,
    var toolbarExpandedTitlePadding: TitlePadding = TitlePadding(dpToPx(16), dpToPx(11), dpToPx(11)),




    //Colors
    var colors: ToolbarColors = ToolbarColors(),

    //Language button
    val isShowBtnLanguage: Boolean = false,
    var isForceDisableBtnLanguage: Boolean = false,

    //options
    var isShowOnlyNetwork: Boolean = false,
    val isUserImageVisible: Boolean = false,
    var isFullScreen: Boolean = false,
    var isActivity: Boolean = false,

    @Transient //do not serialize
    var onLanguageClickListener: HabblToolbarMessage.OnLanguageClickListener? = null,

    // Names the screens pass; init below maps them onto the options above, the rest are kept as
    // options of the screen.
    val iconRes: IIcon? = null,
    val showBackButton: Boolean? = null,
    val showNavigationIcon: Boolean? = null,
    val showBackArrow: Boolean? = null,
    val isBackArrowDisplayed: Boolean? = null,
    val showUpButton: Boolean? = null,
    val backIcon: Boolean? = null,
    val hasNavigationButton: Boolean? = null,
    val showHomeButton: Boolean? = null,
    val buttonLeft: Boolean? = null,
    val toolbarColors: ToolbarColors? = null,
    val color: ToolbarColors? = null,
    val titlePadding: TitlePadding? = null,
    val titleMarginTop: Int? = null,
    val titleMarginTopResource: Int? = null,
    val scrollViewId: Int? = null,
    val scrollViewResId: Int? = null,
    val nestedScrollId: Int? = null,
    val scrollableChildId: Int? = null,
    val viewId: Int? = null,
    val appBarStaticScrollable: Int? = null,
    val backgroundResource: Int? = null,
    val uiAffected: Int? = null,
    val collapsible: Boolean? = null,
    val expandable: Boolean? = null,
    val appBarCollapsing: Boolean? = null,
    val hideToolbar: Boolean? = null,
    val elevationEnabled: Boolean? = null,
    val showElevation: Boolean? = null,
    val elevated: Boolean? = null,
    val showDivider: Boolean? = null,
    val isHabblHeaderVisible: Boolean? = null,
    val isLauncherActivity: Boolean = false,
    val reactOnSwipe: Boolean = false,
    val showKeyboard: Boolean = false,
    val showSearch: Boolean = false,
    val showFilter: Boolean = false,
    val showMenu: Boolean = true,
    val showSync: Boolean = false,
    val showTitleBar: Boolean = true,
    val showCloseButton: Boolean = false,
    val hideNavigationDrawer: Boolean = false,
    val hideOnScroll: Boolean = false,
    val isUseToolbar: Boolean = true,
    val mainToolbar: Boolean = false,
    val buttonRight: Boolean = false,
    val liftOnScroll: Boolean = false,
    val stateListAnimatorDisabled: Boolean = false,
    val batteryOptimizationEnable: Boolean = false,
    val titleSize: Int? = null,
    val horizontalPadding: Int? = null,
    val horizontalPaddingRes: Int? = null,
    val horizontalMarginRes: Int? = null,
    val contentPaddingRes: Int? = null,
    val toolbarType: Int = 0,
    val navigationType: Int = 0,
    val menuType: Int = 0,
    val scrollMode: Int = 0,
    val statusBarStyle: Int = 0,
    val toolbarId: Int? = null,
): Serializable {
    // Runs after every constructor property is set, so a non-null alias overwrites its canonical
    // field whatever was passed for that field. Within one chain the first non-null alias wins:
    // showBackButton = null, showBackArrow = false, showUpButton = true gives
    // isShowToolbarBackButton = false. When a whole chain is null, the canonical value is kept.
    // The same holds for the lock chain, where collapsible = true yields isLockToolbar = false.
    init {
        // A given iconRes replaces the default back arrow icon.
        iconRes?.let { toolbarBackButtonIcon = it }
        (showBackButton ?: showNavigationIcon ?: showBackArrow ?: isBackArrowDisplayed ?: showUpButton
            ?: backIcon ?: hasNavigationButton ?: showHomeButton ?: buttonLeft)?.let { isShowToolbarBackButton = it }
        (toolbarColors ?: color)?.let { colors = it }
        // A given titlePadding replaces the padding built from dpToPx(16), dpToPx(11), dpToPx(11).
        titlePadding?.let { toolbarExpandedTitlePadding = it }
        (titleMarginTopResource ?: titleMarginTop)?.let {
            // When both titleMarginTopResource and titleMarginTop are given, the resource value
            // wins and titleMarginTop is dropped.
            toolbarTitleTopMargin = it // a dimension resource, as HabblToolbar reads it
        }
        (scrollViewId ?: scrollViewResId ?: nestedScrollId ?: scrollableChildId ?: viewId
            ?: appBarStaticScrollable ?: backgroundResource ?: uiAffected)?.let { lockedView = it }
        // A toolbar that may not collapse stays locked in its state.
        (collapsible ?: expandable ?: appBarCollapsing)?.let { isLockToolbar = !it }
        // hideToolbar sets the same flag that withFullScreen changes.
        hideToolbar?.let { isFullScreen = it }
        (elevationEnabled ?: showElevation ?: elevated)?.let { isCollapsedShadowVisible = it }
        // showDivider drives the expanded shadow, while the elevation aliases above drive the
        // collapsed one.
        showDivider?.let { isExpandedShadowVisible = it }
        // isHabblHeaderVisible is the alias for isHabblIconVisible.
        isHabblHeaderVisible?.let { isHabblIconVisible = it }
    }

    //This property provides access to handling methods of a toolbar frontend
    @Transient
    var handling: ToolbarHandling? = null


    // Each with-method changes this instance in place and returns it, so a chain edits one object
    // and makes no copies.
    fun withIsHabblIconVisible(value: Boolean): ToolbarBuilder {
        isHabblIconVisible = value
        return this
    }
    // Without the availability checks the toolbar reports only a missing network.
    fun withAvailabilityChecks(value: Boolean): ToolbarBuilder {
        // The flag is stored inverted: withAvailabilityChecks(true) sets isShowOnlyNetwork =
        // false, and withAvailabilityChecks(false) sets it to true.
        isShowOnlyNetwork = !value
        return this
    }
    fun withExpandedShadowVisible(value: Boolean): ToolbarBuilder {
        isExpandedShadowVisible = value
        return this
    }
    fun withDrawableBuilder(value: CircleInitialDrawable.CircleInitialDrawableBuilder?)
            : ToolbarBuilder {
        drawableBuilder = value
        return this
    }
    fun withBackButton(value: Boolean): ToolbarBuilder {
        isShowToolbarBackButton = value
        return this
    }
    fun withExpanded(value: Boolean): ToolbarBuilder {
        isExpanded = value
        return this
    }
    // Takes a view id; the default is R.id.scroll_view.
    fun withLockedView(value: Int): ToolbarBuilder {
        lockedView = value
        return this
    }
    fun withLockToolbar(value: Boolean): ToolbarBuilder {
        isLockToolbar = value
        return this
    }
    fun withSubTitle(value: String?): ToolbarBuilder {
        subTitle = value
        return this
    }
    fun withCollapsedTitleTypeface(typeface: Int): ToolbarBuilder {
        collapsedTitleTypeface = typeface
        return this
    }
    fun withExpandedTitleTypeface(value: Int): ToolbarBuilder {
        expandedTitleTypeface = value
        return this
    }
    fun withCollapsedShadowVisible(value: Boolean): ToolbarBuilder {
        isCollapsedShadowVisible = value
        return this
    }
    fun withShadowPadding(value: Int): ToolbarBuilder {
        shadowPadding = value
        return this
    }
    fun withToolbarTitleTopMargin(value: Int): ToolbarBuilder {
        toolbarTitleTopMargin = value
        return this
    }
    // Replaces the whole colors object, dropping any colors passed to the constructor or through
    // toolbarColors or color. Scheme numbers createForTheme does not know give the default colors.
    fun withColorScheme(scheme: Int): ToolbarBuilder {
        colors = ToolbarColors.createForTheme(scheme)
        return this
    }
    fun withFullScreen(value: Boolean): ToolbarBuilder {
        isFullScreen = value
        return this
    }
    fun withOnLanguageClickListener(value: HabblToolbarMessage.OnLanguageClickListener?): ToolbarBuilder  {
        onLanguageClickListener = value
        return this
    }
    fun withIsActivity(value: Boolean): ToolbarBuilder  {
        isActivity = value
        return this
    }
    // Sets the same field as withCollapsedShadowVisible, so whichever of the two is called last
    // decides.
    fun enableCollapsedShadow(value: Boolean): ToolbarBuilder {
        isCollapsedShadowVisible = value
        return this
    }
    fun withForceDisableBtnLanguage(value: Boolean): ToolbarBuilder {
        isForceDisableBtnLanguage = value
        return this
    }
    fun withSubTitleResource(resId: Int): ToolbarBuilder {
        // The string is resolved once, through the current activity's resources. Without a current
        // activity the subtitle becomes "" rather than staying unchanged.
        App.getInstance().lifecycleHandler.currentActivity?.let {
            subTitle = it.getString(resId) ?: ""
        } ?: run {
            subTitle = ""
        }
        return this
    }
    fun withTitle(titleText: String): ToolbarBuilder {
        title = titleText
        return this
    }
    fun withTitleResource(resId: Int): ToolbarBuilder {
        // Same lookup as withSubTitleResource. The title is fixed at call time, so it must be set
        // again to follow a later resource change.
        App.getInstance().lifecycleHandler.currentActivity?.let {
            title = it.getString(resId) ?: ""
        } ?: run {
            title = ""
        }
        return this
    }
    fun withTitleFromElement(element: Element?): ToolbarBuilder {
        if(element != null)
            // The configuration is read with the transaction's realm, and the translation is done
            // inside that same transaction.
            App.getDatabase().executeTransaction {
                translateTitle(element, element.getConfiguration(it))
            }
        else
            title = ""
        return this
    }
    fun translateTitle(element: Element?, configuration: Configuration?): ToolbarBuilder {
        // With a null element or configuration the title keeps its previous value, unlike
        // withTitleFromElement(null), which clears it to "".
        if(element == null || configuration == null) return this
        val t = Translator().getExistingTranslation(element.title, configuration)
        title = t
        return this
    }
    fun updateTitleFromElement(element: Element?) {
        // Without an attached handling only the stored title changes; the redraw waits for the
        // frontend to read it.
        withTitleFromElement(element)
        handling?.refreshTitle()
    }
    fun updateTitle(value: String?) {
        // A null value is stored as "", so title never holds null.
        title = value ?: ""
        handling?.refreshTitle()
    }
    fun notifyHandling() {
        // Asks for a full refresh, in contrast to refreshTitle, which the title updates use. It
        // does nothing until a handling is attached.
        handling?.refresh()
    }
}
