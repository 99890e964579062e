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
 * Every option has a default, so callers set only what differs and chain the with-methods, each of
 * which mutates this instance and returns it. The class is Serializable; the listener and the
 * handling reference are transient and come back null after deserialization.
 */
data class ToolbarBuilder (
    //Toolbar Parameters
    var title: String = "",
    var subTitle: String? = null,
    val showToolbarBackButton: Boolean = true,
    val toolbarBackButtonIcon: IIcon = GoogleIconFontModule.Icon.gif_arrow_back,

    var lockToolbar: Boolean = false,
    var lockedView: Int = R.id.scroll_view,

    var expanded: Boolean = true,

    var isHabblIconVisible: Boolean = false,
    var drawableBuilder: CircleInitialDrawable.CircleInitialDrawableBuilder? = null,

    var collapsedTitleTypeface: Int = Typeface.NORMAL,
    var expandedTitleTypeface: Int = Typeface.BOLD,

    var collapsedShadowVisible: Boolean = true,
    var expandedShadowVisible: Boolean = false,

    var shadowPadding: Int? = null,
    var toolbarTitleTopMargin: Int? = null,
    val toolbarTitleTopMarginPercentage: Int? = null,
    val toolbarExpandedTitlePadding: TitlePadding = TitlePadding(dpToPx(16), dpToPx(11), dpToPx(11)),




    //Colors
    var colors: ToolbarColors = ToolbarColors(),

    //Language button
    val showBtnLanguage: Boolean = false,
    var forceDisableBtnLanguage: Boolean = false,

    //options
    val showOnlyNetwork: Boolean = false,
    val userImageVisible: Boolean = false,
    var fullScreen: Boolean = false,
    var isActivity: Boolean = false,

    @Transient //do not serialize
    var onLanguageClickListener: HabblToolbarMessage.OnLanguageClickListener? = null
): Serializable {
    //This property provides access to handling methods of a toolbar frontend
    @Transient
    var handling: ToolbarHandling? = null


    /**
     * Setters only change fields; a toolbar already shown picks them up after notifyHandling.
     */
    fun withIsHabblIconVisible(value: Boolean): ToolbarBuilder {
        isHabblIconVisible = value
        return this
    }
    fun withExpandedShadowVisible(value: Boolean): ToolbarBuilder {
        expandedShadowVisible = value
        return this
    }
    fun withDrawableBuilder(value: CircleInitialDrawable.CircleInitialDrawableBuilder?)
            : ToolbarBuilder {
        drawableBuilder = value
        return this
    }
    fun withExpanded(value: Boolean): ToolbarBuilder {
        expanded = value
        return this
    }
    fun withLockedView(value: Int): ToolbarBuilder {
        lockedView = value
        return this
    }
    fun withLockToolbar(value: Boolean): ToolbarBuilder {
        lockToolbar = value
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
        collapsedShadowVisible = value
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
    /**
     * Replaces the whole colors object, so colors adjusted on the previous instance are lost.
     */
    fun withColorScheme(scheme: Int): ToolbarBuilder {
        colors = ToolbarColors.createForTheme(scheme)
        return this
    }
    fun withFullScreen(value: Boolean): ToolbarBuilder {
        fullScreen = value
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
    /**
     * Sets the same field as withCollapsedShadowVisible; whichever runs last wins.
     */
    fun enableCollapsedShadow(value: Boolean): ToolbarBuilder {
        collapsedShadowVisible = value
        return this
    }
    fun withForceDisableBtnLanguage(value: Boolean): ToolbarBuilder {
        forceDisableBtnLanguage = value
        return this
    }
    /**
     * Resolves against the current context at call time. With no current context the subtitle
     * becomes an empty string rather than staying null.
     */
    fun withSubTitleResource(resId: Int): ToolbarBuilder {
        App.getInstance().lifecycleHandler.currentContext?.let {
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
    /**
     * Same as withSubTitleResource: with no current context the title becomes an empty string
     * instead of keeping its earlier value.
     */
    fun withTitleResource(resId: Int): ToolbarBuilder {
        App.getInstance().lifecycleHandler.currentContext?.let {
            title = it.getString(resId) ?: ""
        } ?: run {
            title = ""
        }
        return this
    }
    /**
     * A null element clears the title. Otherwise the configuration is read inside a database
     * transaction and the title is translated from it.
     */
    fun withTitleFromElement(element: Element?): ToolbarBuilder {
        if(element != null)
            App.getDatabase().executeTransaction {
                translateTitle(element, element.getConfiguration(it))
            }
        else
            title = ""
        return this
    }
    /**
     * With a null element or configuration the title is left unchanged; only withTitleFromElement
     * clears it on null.
     */
    fun translateTitle(element: Element?, configuration: Configuration?): ToolbarBuilder {
        if(element == null || configuration == null) return this
        val t = Translator().getExistingTranslation(element.getTitle(), configuration)
        title = t
        return this
    }
    /**
     * Sets the title first, then asks the attached toolbar to redraw it; without handling only the
     * field changes.
     */
    fun updateTitleFromElement(element: Element?) {
        withTitleFromElement(element)
        handling?.refreshTitle()
    }
    /**
     * A null value becomes an empty string, so title is never null.
     */
    fun updateTitle(value: String?) {
        title = value ?: ""
        handling?.refreshTitle()
    }
    /**
     * Asks the attached toolbar to reapply all options after several setters have run.
     */
    fun notifyHandling() {
        handling?.refresh()
    }
}
