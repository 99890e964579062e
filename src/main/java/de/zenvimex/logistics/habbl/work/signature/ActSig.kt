/*
 * Runs the signature capture screen. It looks up an element by the id in the intent, loads its
 * configuration and signature, and hands drawing, resetting and confirming to SigLogic. onCreate
 * loads the data, picks the screen orientation, decides whether the agreement text is shown and
 * wires the delete, save and rotate buttons. onResume then builds the toolbar and the signer name
 * view, has SigLogic load the signature, and copies its isModified flag to the save button and
 * Globals.isReady. While changes are unsaved, leaving the screen or switching language first goes
 * through a discard dialog. Across instance-state saves, isModified is carried in
 * isFabVisibleState, alongside the other @State fields.
 */
package de.zenvimex.logistics.habbl.work.signature

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.actionBar
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import com.raizlabs.android.dbflow.kotlinextensions.from
import com.raizlabs.android.dbflow.sql.language.SQLite

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogSignatureInput
import de.zenvimex.logistics.habbl.work.dialogs.redesign.InputDialogBuilder
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.blacklist.DeviceBlacklist
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

/**
 * Activity with a themed toolbar whose two entries in each color and dark-icon array are set to
 * the same values. Most behaviour is delegated to the SigLogic instance in logic.
 */
class ActSig : HabblActivity(R.layout.activity_sig,
        ToolbarBuilder(
                toolbarId = R.id.coordlSigToolbarAgreementScroll,
                isHabblHeaderVisible = false,
                toolbarColors = ToolbarColors.createForTheme(3).apply {
                    toolBarColors = (
                            intArrayOf(
                                    R.attr.color_primary_15_themed,
                                    R.attr.color_primary_15_themed
                            )
                    )
                    statusBarDarkIcons = (
                            booleanArrayOf(
                                    true,
                                    true
                            )
                    )
                    statusBarColors = (
                            intArrayOf(
                                    R.attr.color_primary_15_themed,
                                    R.attr.color_primary_15_themed
                            )
                    )
                }
        )
) {
    // Filled by loadElementFromIntent. It stays null when the intent has no "elementid" extra or
    // when no row matches both the id and the current context key.
    var element: Element? = null
        private set
    private var configuration: Configuration? = null
    var signature: Signature? = null
        private set
    // Snapshot of logic.isModified. It is written just before StateSaver saves and copied back
    // into logic after a restore, so the save button comes back enabled if the drawing was
    // unsaved.
    @State
    var isFabVisibleState: Boolean = false
    @State
    var orientation: Int = 0
    // Set once the user taps the rotate button. From then on applyOrientation leaves the
    // orientation alone, and onResume shows the lock-rotation icon.
    @State
    var orientationLocked: Boolean = false
    internal val logic = SigLogic(this)
    // Not saved in the instance state, so it starts as true for each new instance. It is cleared
    // when no agreement text resolves, and it follows the menu switch.
    private var agreementTextVisible: Boolean = true
    // An empty value means no name is known yet. loadElementFromIntent then fills it from the
    // signature, and the view shows the "unknown" string.
    @State
    var signerName: String = ""
    // Each read builds a new listener. Language switching is allowed only while nothing is
    // modified; otherwise the discard dialog opens, and choosing discard re-dispatches the
    // language menu item.
    private val createLanguageClickListener: HabblToolbarMessage.OnLanguageClickListener
        get() = object : HabblToolbarMessage.OnLanguageClickListener {
            override fun onClick() {
                toolbarHandling?.setLanguageChangeAllowed(!logic.isModified)
                if (logic.isModified) {
                    showDiscardChangesDialog(true)
                }
            }
        }

    // Uses padding 0 and a white background when enabled. The drawable set here is later replaced
    // by setRotateFabIcon in onResume.
    private fun setRotateFabEnabled(enabled: Boolean) {
        val fab = findViewById<FloatingActionButton>(R.id.fabSigRotate)
        val screenRotation = IconicsDrawable(this, GoogleIconFontModule.Icon.gif_screen_rotation)
        setFabState(fab, enabled, screenRotation, 0, Globals.resolveAttrResourceId(this, R.attr.color_on_semantic_50_themed), ContextCompat.getColor(this, R.color.white))
    }

    // Shows a white check on the themed primary color when enabled, and the greyed disabled look
    // otherwise. setUnsavedState calls this to follow logic.isModified.
    private fun setSaveFabEnabled(enabled: Boolean) {
        val fab = findViewById<FloatingActionButton>(R.id.fabSigSave)
        val check = IconicsDrawable(this, GoogleIconFontModule.Icon.gif_check)
        setFabState(fab, enabled, check, 3, R.color.white, Globals.resolveAttrData(this, R.attr.color_primary_themed))
    }

    private fun setupToolbar() {
        // The expanded, scrollable header is only used in portrait with at least 520dp of height.
        // A 600dp-tall portrait screen gets an expanded toolbar; any landscape screen gets a
        // collapsed, locked one.
        val largeView = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT && resources.configuration.screenHeightDp >= 520

        val toolbarBuilder = toolbarHandling.toolbarBuilder
        toolbarBuilder.withCollapsedShadowVisible(false)
        toolbarBuilder.withOnLanguageClickListener(createLanguageClickListener)
        toolbarBuilder.withExpanded(largeView)
        toolbarBuilder.withLockToolbar(!largeView)
        toolbarBuilder
            .withIsHabblIconVisible(false)
            .withTitleResource(R.string.txt_please_sign)
            .notifyHandling()
    }

    private fun setupFabs() {
        findViewById<FloatingActionButton>(R.id.fabSigDelete).setImageDrawable(
                IconicsDrawable(this, GoogleIconFontModule.Icon.gif_delete_outline).apply {
                    this.color = IconicsColor.colorRes(Globals.resolveAttrResourceId(this@ActSig, R.attr.color_on_semantic_50_themed))
                    this.sizeDp = 24
                    this.paddingDp = 3
                })
        // Delete clears the drawing through SigLogic. Save confirms it with the configuration
        // loaded from the element, which may be null.
        findViewById<FloatingActionButton>(R.id.fabSigDelete).setOnClickListener { logic.reset() }

        findViewById<FloatingActionButton>(R.id.fabSigSave).setImageDrawable(
                IconicsDrawable(this, GoogleIconFontModule.Icon.gif_check).apply {
                    this.color = IconicsColor.colorRes(R.color.white)
                    this.sizeDp = 24
                    this.paddingDp = 3
                })
        findViewById<FloatingActionButton>(R.id.fabSigSave).setOnClickListener { logic.confirmSignature(configuration) }
        // Save starts disabled; onResume re-enables it if logic reports unsaved changes.
        setSaveFabEnabled(false)

        findViewById<FloatingActionButton>(R.id.fabSigRotate).setOnClickListener {
            // Locking first stops applyOrientation from overriding this manual choice. The
            // orientation then flips: portrait requests sensor landscape, landscape requests
            // sensor portrait, and any other reported orientation requests nothing.
            orientationLocked = true
            if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
        setRotateFabEnabled(true)
    }

    // iconColorRes is a color resource id, while backgroundColor is an already resolved color int.
    // A disabled button ignores both and uses the disabled background and the semantic 50 icon
    // color, with the same padding.
    private fun setFabState(fab: FloatingActionButton, enabled: Boolean, icon: IconicsDrawable, padding: Int, iconColorRes: Int, backgroundColor: Int) {
        fab.isEnabled = enabled
        if (enabled) {
            ViewCompat.setBackgroundTintList(fab, ColorStateList.valueOf(backgroundColor))
            fab.setImageDrawable(
                    icon.apply {
                        this.color = IconicsColor.colorRes(iconColorRes)
                        this.sizeDp = 24
                        this.paddingDp = padding
                    })
        } else {
            ViewCompat.setBackgroundTintList(fab, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.disabledSigFabBackground)))
            fab.setImageDrawable(
                    icon.apply {
                        this.color = IconicsColor.colorRes(Globals.resolveAttrResourceId(this@ActSig, R.attr.color_on_semantic_50_themed))
                        this.sizeDp = 24
                        this.paddingDp = padding
                    })
        }
    }

    // Skipped when orientation is -1, when the device is blacklisted, or once the user has locked
    // rotation. Otherwise the preference gives 0 = landscape, 1 = portrait, anything else = full
    // sensor. Example: preference 2 with a signature orientation of 2 ends as 1, which requests
    // sensor portrait.
    private fun applyOrientation() {
        if (orientation != -1 && !DeviceBlacklist.isTomTomHubBlacklisted() && !orientationLocked) {
            orientation = SharedPrefs.getInstance().signatureOrientation.get()
            // A signature's own orientation (1 = landscape, 2 = portrait) overrides the preference
            val oldOrientation = signature?.orientation
            if (oldOrientation == 1) {
                orientation = 0
            } else if (oldOrientation == 2) {
                orientation = 1
            }
            requestedOrientation = when (orientation) {
                0 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                1 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }
    }

    private fun setupSignerNameView() {
        updateSignerNameView()
        findViewById<View>(R.id.tvSignerName)?.setOnClickListener {
            showSignerNameDialog(false)
        }
    }

    // The translated text only decides visibility; the view itself is bound to the untranslated
    // agreement text together with the element and configuration. An empty result or the literal
    // text "null" hides the view and clears agreementTextVisible.
    private fun loadAgreementText() {
        var agreementText = Translator().getExistingTranslation(signature?.resolveAgreementText(null), configuration)
        if (TextUtils.isEmpty(agreementText)) {
            agreementText = Translator().translateFallback(signature?.resolveAgreementText(null), configuration)
        }
        // The check for the literal text "null" is repeated in showAgreementDialog and
        // onCreateOptionsMenu, so all three agree on when agreement text exists.
        if (TextUtils.isEmpty(agreementText) || agreementText == "null") {
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).visibility = View.GONE
            agreementTextVisible = false
        } else {
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).movementMethod = ScrollingMovementMethod()
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).visibility = View.VISIBLE
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).bindValue(signature?.resolveAgreementText(null), element, configuration)
        }
    }

    // Runs on every resume and on each switch toggle. Hiding fades out, then blanks the text;
    // showing rebinds the text so it is current before fading in.
    private fun updateAgreementTextVisibility() {
        if (!agreementTextVisible) {
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out))
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).text = ""
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).visibility = View.GONE
        } else {
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).movementMethod = ScrollingMovementMethod()
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).bindValue(signature?.resolveAgreementText(null), element, configuration)
            findViewById<TextViewTranslateIcons>(R.id.tvAgreementText).visibility = View.VISIBLE
        }
    }

    // Unlike the inline view, the dialog shows the already translated string directly instead of
    // binding the raw text.
    private fun showAgreementDialog() {
        var agreementText = Translator().getExistingTranslation(signature?.resolveAgreementText(null), configuration)
        if (TextUtils.isEmpty(agreementText)) {
            agreementText = Translator().translateFallback(signature?.resolveAgreementText(null), configuration)
        }
        if (!TextUtils.isEmpty(agreementText) && agreementText != "null") {
            val customView = layoutInflater.inflate(R.layout.dialog_agreement_text, null)
            customView.findViewById<TextViewTranslateIcons>(R.id.tvDialogAgreementText).movementMethod = ScrollingMovementMethod()
            customView.findViewById<TextViewTranslateIcons>(R.id.tvDialogAgreementText).text = agreementText
            AlertDialog.Builder(this)
                    .setView(customView)
                    .show()
        }
    }

    // The positive button only cancels. Discard re-inits the signature through SigLogic and clears
    // the unsaved state before continuing the interrupted action.
    private fun showDiscardChangesDialog(confirmLanguage: Boolean) {
        SimpleAlertDialogBuilder(
                this,
                findViewById<ConstraintLayout>(R.id.clActSig),
                getString(R.string.txt_DiscardChanges),
                getString(R.string.unsaved_changes_discard),
                false,
                false
        ).setPositiveButtonDefaultColor(
                android.R.string.cancel
        ) {}
                .setNegativeButtonDefaultColor(R.string.txt_discard) {
                    logic.initSignature()
                    setUnsavedState(false)
                    if (confirmLanguage) {
                        toolbarHandling.setLanguageChangeAllowed(true)
                        // Language change is allowed before the menu item is dispatched again, so
                        // the second dispatch is not blocked by the listener above.
                        toolbarHandling.dispatchMenuItem(R.id.language_change)
                    } else {
                        // Re-enters onBackPressed. Whether it leaves now depends on
                        // logic.isModified after initSignature.
                        onBackPressed()
                    }
                }
    }

    // The dialog is prefilled with the current name and accepts 1 to 100 characters. The
    // corrections flag is passed through to FrgDialogSignatureInput.
    fun showSignerNameDialog(corrections: Boolean) {
        // The signature input dialog keeps the name on one line itself.
        val inputDialogBuilder = InputDialogBuilder(
                R.string.txt_name_of_signee,
                min = 1,
                max = 100,
                text = signerName
        )
        val frgDialog = FrgDialogSignatureInput(inputDialogBuilder, corrections)
        frgDialog.show(supportFragmentManager, FrgDialogSignatureInput::class.java.simpleName)
    }

    // The name is stored both in the @State field and on the signature. With corrections the
    // signature is confirmed at once; otherwise it is only marked modified, which enables the save
    // button.
    fun updateSignerName(corrections: Boolean, newSignerName: String) {
        signerName = newSignerName
        signature?.signee = newSignerName
        if (corrections) {
            logic.confirmSignature(configuration)
        } else {
            logic.isModified = true
            setUnsavedState(true)
        }
        updateSignerNameView()
    }

    // The orientation request is reset after finishing, so the forced landscape or portrait does
    // not stay in effect.
    override fun finish() {
        super.finish()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun updateSignerNameView() {
        if (signerName.isEmpty()) {
            findViewById<TextView>(R.id.tvSignerName)?.setText(R.string.txt_unknown)
        } else {
            findViewById<TextView>(R.id.tvSignerName)?.text = signerName
        }
    }

    override fun onBackPressed() {
        // With unsaved changes, leaving is routed through the discard dialog. Only a clean state
        // evicts SigLogic's cache before closing.
        if (logic.isModified) {
            showDiscardChangesDialog(false)
        } else {
            logic.evictCache()
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the element, configuration and signature must be loaded before the
        // orientation and the agreement text are derived from them.
        logic.registerLayoutListener()
        loadElementFromIntent()
        applyOrientation()
        loadAgreementText()
        setupFabs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        createOptionsMenuById(R.menu.menu_act_sig, menu)
        // Anything not portrait counts as landscape here. The agreement switch and the
        // show-agreement icon are offered only in that case, and only when agreement text
        // resolves.
        val isLandscape = resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_PORTRAIT
        val agreementTextToggle = menu.findItem(R.id.actionToggleText).actionView?.findViewById<Switch>(R.id.actionbar_toggle)
        agreementTextToggle?.isChecked = agreementTextVisible
        val translator = Translator()
        var agreementText = translator.getExistingTranslation(signature?.resolveAgreementText(null), configuration)
        if (TextUtils.isEmpty(agreementText)) {
            agreementText = translator.translateFallback(signature?.resolveAgreementText(null), configuration)
        }
        if (isLandscape && !TextUtils.isEmpty(agreementText) && agreementText != "null") {
            agreementTextToggle?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        agreementTextVisible = isChecked
                        updateAgreementTextVisibility()
                    })
        } else {
            agreementTextToggle?.visibility = View.GONE
        }

        if (isLandscape && !TextUtils.isEmpty(agreementText) && agreementText != "null") {
            menu.findItem(R.id.actionShowAgreementText).run {
                this.icon = IconicsDrawable(this@ActSig, GoogleIconFontModule.Icon.gif_assignment).apply {
                    this.tintIconicsDrawable(this@ActSig, R.attr.color_on_surface_background_50_themed)
                    this.actionBar()
                }
            }
            menu.findItem(R.id.actionShowAgreementText).isVisible = true
        }
        return true
    }

    override fun onDestroy() {
        // Clears the flag that setUnsavedState sets, so it does not stay true after this screen is
        // gone.
        Globals.isReady = false
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionShowAgreementText) {
            showAgreementDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // StateSaver restores the @State fields here, after onCreate has run. isModified is then taken
    // from the restored snapshot.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        StateSaver.restoreInstanceState(this, savedInstanceState)
        logic.isModified = isFabVisibleState
    }

    override fun onResume() {
        // The element id is handed to the base activity before super.onResume runs.
        element?.run { this@ActSig.setElementId(this.elementId) }
        super.onResume()
        // Gives the drawing view the full-screen measurement view when the layout contains one.
        findViewById<View>(R.id.vFullScreenMeasurement)?.run {
            this@ActSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw)?.fullScreenMeasurementView = this
        }
        updateAgreementTextVisibility()
        setupToolbar()
        setupSignerNameView()
        // The unsaved state is applied after the signature is loaded, so the save button and
        // Globals.isReady match logic.isModified.
        logic.loadSignature()
        setUnsavedState(logic.isModified)
        if (orientationLocked) {
            setRotateFabIcon(GoogleIconFontModule.Icon.gif_screen_lock_rotation)
        } else {
            setRotateFabIcon(GoogleIconFontModule.Icon.gif_screen_rotation)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The drawing bitmap is cached and the snapshot is taken before StateSaver writes the
        // @State fields; otherwise a stale isFabVisibleState would be saved.
        logic.cacheBitmap()
        isFabVisibleState = logic.isModified
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    // Globals.isReady mirrors the unsaved flag, and the save button is enabled only while there is
    // something to save.
    fun setUnsavedState(unsaved: Boolean) {
        if (unsaved) {
            Globals.isReady = true
            setSaveFabEnabled(true)
        } else if (!unsaved) {
            Globals.isReady = false
            setSaveFabEnabled(false)
        }
    }

    // Replaces the rotate button's drawable with the given icon at 24dp, with no padding set.
    private fun setRotateFabIcon(icon: GoogleIconFontModule.Icon) {
        findViewById<FloatingActionButton>(R.id.fabSigRotate).setImageDrawable(
                IconicsDrawable(this, icon).apply {
                    this.color = IconicsColor.colorRes(Globals.resolveAttrResourceId(this@ActSig, R.attr.color_on_semantic_50_themed))
                    this.sizeDp = 24
                })
    }

    private fun loadElementFromIntent() {
        intent?.run {
            // Without extras nothing is loaded, so element, configuration and signature all stay
            // null.
            if (this.extras == null) {
                return@run
            }
            if (intent.hasExtra("elementid")) {
                val elementId = intent.extras?.getString("elementid")
                // The element must match both the passed id and the current context key; if no row
                // matches, querySingle leaves element null.
                App.getDatabase().executeTransaction {
                    element = SQLite.select().from(Element::class)
                            .where(Element_Table.id.eq(elementId))
                            .and(Element_Table.contextKey.eq(ContextHelper.currentElementId))
                            .querySingle(it)
                }
                configuration = element?.getConfiguration(App.getDatabase().writableDatabase)

                signature = element?.signature
                App.getDatabase().executeTransaction {
                    signature?.load(it)
                }
                // A name already held in signerName wins and is written onto the signature. Only
                // an empty one is taken from the signature's resolved signee, or set to "" when
                // that is null.
                if (signerName.isEmpty()) {
                    signerName = signature?.resolveSigneeName(null, true, false, null) ?: ""
                } else {
                    signature?.signee = signerName
                }
            }
        }
    }
}
