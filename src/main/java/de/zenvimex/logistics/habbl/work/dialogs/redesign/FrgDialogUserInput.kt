/*
 * Shows an input dialog for one element's user input and saves the result. The constructor picks
 * the bottom-sheet or normal layout from the builder. After the base class fills the title,
 * message and buttons in onViewCreated, createMask rebinds the title to the element's resolved
 * title and builds the mask for the user input type. The mask then attaches its watcher and may
 * open the keyboard. A positive click marks the element done, saves the user input and element in
 * one database transaction, refreshes the element and posts an ElementChangedEvent. Views come
 * from a per-view cache that the base class clears in onDestroyView.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import android.view.View
import com.evernote.android.state.State
import com.google.android.material.textfield.TextInputLayout
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher
import de.zenvimex.logistics.habbl.work.dialogs.mask.IMask
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskData
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalOne
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalThree
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalTwo
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDefault
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDigit
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDynamicPattern
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDynamicRegex
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskInt
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskIntPositive
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskString
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskStringMultiline
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskTemperature
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling
import org.greenrobot.eventbus.EventBus

/**
 * Dialog fragment to input userInput
 *
 * Do not localise code comments
 */
class FrgDialogUserInput(
    @State var builder: InputDialogBuilder,
    @State var maskData: MaskData
) :
    HabblDialogFragment<String>(
        if (builder.bottomSheet) R.layout.input_dialog_fragment_bottom else R.layout.input_dialog_fragment,
        builder
    ) {

    /** Views already looked up by id */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Create mask and bind userInput
     * @return [IMask] that is bound to userInput, fitting UserInput.type
     */
    private fun createMask(): IMask? =
        context?.let { context ->

            (findCachedView(WorkR.id.dialog_title) as TextViewTranslate).bindValue(
                ReferenceHelper.resolveReferenceById(
                    UnresolvedReference(
                        maskData.element.title,
                        element = maskData.element,
                        contextKey = maskData.element.subId
                    ), maskData.configuration.configurationId, true
                ), maskData.element, maskData.configuration
            )

            // Each branch hands the same input field to its mask, and only the type code picks the
            // mask class. Codes 3 and 7 also set fullHeight, which the base class reads later in
            // onStart to size the window.
            when (maskData.userInput.userInputType) {
                0 -> MaskInt(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                1 -> MaskString(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                2 -> MaskDecimalTwo(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                3 -> {
                    // Multiline input gets a full-height window except in landscape. If resources
                    // or configuration are null, null differs from ORIENTATION_LANDSCAPE, so
                    // fullHeight is true as well.
                    fullHeight = context.resources?.configuration?.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
                    MaskStringMultiline(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
                4 -> MaskDecimalOne(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                5 -> MaskIntPositive(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                6 -> MaskTemperature(
                    maskData,
                    context,
                    findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                )
                7 -> {
                    fullHeight = true
                    MaskDynamicRegex(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
                8 -> {
                    MaskDynamicPattern(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
                11 -> {
                    MaskDigit(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
                12 -> {
                    MaskDecimalThree(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
                //Generic
                else -> {
                    // Type codes 9 and 10, and any code not listed above, land here, so an
                    // unlisted type still gets a mask instead of null.
                    MaskDefault(
                        maskData,
                        context,
                        findCachedView(WorkR.id.dialogInputField) as TextInputEditTextCursorWatcher
                    )
                }
            }
        }

    /** A mask needed to be used in a oncreateview because the views need to be accesible */
    private var mask: IMask? = null

    /** Default constructor with an empty builder and empty mask data. */
    constructor() : this(
        InputDialogBuilder(R.string.empty, text = ""),
        MaskData(UserInput(), null, Element(), Configuration())
    )

    /**
     * Returns a cached view, or looks the view up in the current hierarchy and caches it. A failed
     * lookup, or a lookup before the view exists, returns null and caches nothing, so a later call
     * tries again.
     */
    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * The base class calls this from onDestroyView, so views of a destroyed hierarchy are not
     * handed out after the view is recreated.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first because it sets the title from the builder, and createMask then
        // overwrites that title with the element's resolved title.
        super.onViewCreated(view, savedInstanceState)
        // The mask is kept so onPositiveClick can refresh its translations. When the fragment has
        // no context, createMask returns null and no watcher or keyboard is set up.
        mask = createMask()?.apply {
            attachWatcher()
            // The keyboard opens only for an enabled mask, so a disabled mask leaves the keyboard
            // closed.
            if (isEnabled)
                view.findViewById<TextInputLayout>(WorkR.id.dialogInputLayout)?.editText?.let {
                    ToolbarHandling.showKeyboard(it)
                }

        }
    }

    /**
     * Persists the entered value. The element is flagged as having a result and as done, its
     * revision is reset to 0, and the user input and element are saved together. The base click
     * listener cancels the dialog after this returns, which also runs onCancelled.
     */
    override fun onPositiveClick() {
        ToolbarHandling.hideKeyboard(activity)

        maskData.element.hasResult = true

        // Runs before the save, so whatever the mask updates here is included in the transaction
        // below. It is skipped when no mask was created.
        mask?.refreshTranslations()

        maskData.element.done = true
        maskData.element.revision = 0

        // Both saves run inside one transaction, so the two records are written together.
        App.database.executeTransaction {
            maskData.userInput.save(it)
            maskData.element.save(it)
        }

        ElementClickHelper.refreshElement(maskData.element, false, true)
        EventBus.getDefault().post(
            ElementChangedEvent(
                maskData.element.elementId,
                maskData.element.subId,
                1,
                false
            )
        )

        // The base implementation is empty, and closing the dialog is left to the ok button's
        // listener after this returns.
        super.onPositiveClick()
    }

    /**
     * Also reached after either button, since both cancel the dialog, so the keyboard is hidden on
     * every close path that goes through cancel.
     */
    override fun onCancelled() {
        ToolbarHandling.hideKeyboard(activity)
        super.onCancelled()
    }




}
