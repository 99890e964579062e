/*
 * Renders a choice element in one of two forms, chosen by the checklist's isQuickChoice flag. The
 * first is a group of checkable chips, one per checklist item. The second is a single text value
 * showing the checked item or a prompt. Chip colors come from a theme number mapped to themed
 * ColorStateLists; the element's colors are cached in stateColors by applyCardColor, and an item's
 * own siwdTheme overrides them. A chip tap goes through tryOpenDialog. Only an element that is not
 * done accepts a new selection, which is written back through applyChecklistSelection. Otherwise
 * the previous chip is reselected, and a dialog may be shown for an element that is already done.
 */
package de.zenvimex.logistics.habbl.work.element

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.applyChecklistSelection
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline
import de.zenvimex.logistics.habbl.work.layout.CustomChipGroup

import java.util.LinkedList

class ElementChoice(rootView: ViewGroup, elementAdapter: ElementAdapter) :
    ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Holds background, stroke and text lists in that order for chips that use the element's
     * theme; it is set only in applyCardColor for quick-choice checklists, and while it is null
     * such chips keep their default colors.
     */
    private var stateColors: Array<ColorStateList>? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        val choiceView = layoutInflater.inflate(
            com.habbl.R.layout.element_choice,
            rootView, false
        )
        childLayout.addView(choiceView)
    }

    /**
     * Returns true only when a configuration and an element exist, the element is enabled or read
     * mode is active, process-rules mode is off, and the element is not done. A done element with
     * a checklist shows a dialog instead, created with 1 when the checklist is retractable and 7
     * otherwise, and the method returns false.
     */
    private fun tryOpenDialog(): Boolean {
        val config = configuration
        if (config == null) {
            return false
        }
        val elm = element
        if (elm == null) {
            return false
        }
        if (!elm.enabled && !config.readModeConfigActive) {
            return false
        }
        if (config.processRulesMode) {
            return false
        }
        val checklist = elm.checklist
        if (!elm.done) {
            return true
        }
        if (checklist != null) {
            val choiceDialog: CustomDialogFragment
            if (checklist.isRetractable) {
                choiceDialog = CustomDialogFragment.createElementDialog(
                    1,
                    element
                )
            } else {
                choiceDialog = CustomDialogFragment.createElementDialog(
                    7,
                    element
                )
            }
            // Showing the dialog can throw IllegalStateException, for example when the current
            // activity is not in a state to accept it; the error is logged and the click is
            // dropped.
            try {
                choiceDialog.showInHabblActivity(
                    App.getInstance().lifecycleHandler.currentActivity as HabblActivity
                )
            } catch (e: IllegalStateException) {
                Logger.warningWithError(
                    ElementChoice::class.java,
                    "Can't open dialog", e
                )
            }
        }
        return false
    }

    /**
     * Expects the array order produced by buildColorStates and defaultColorStates: background,
     * stroke, text.
     */
    private fun applyChipColors(chip: ChipMultiline, states: Array<ColorStateList>) {
        chip.setChipBackgroundColor(states[0])
        chip.setChipStrokeColor(states[1])
        chip.setTextColor(states[2])
    }

    private fun createChip(
        translator: Translator,
        currentChecklistItem: ChecklistItem
    ): ChipMultiline {
        val chip = ChipMultiline(
            itemView.findViewById<CustomChipGroup>(R.id.ccgElementChoiceItems)
                .context
        )
        chip.id = View.generateViewId()
        chip.tag = currentChecklistItem
        // Only the vertical padding is changed; the start and end padding are read back so they
        // are kept as they are.
        chip.setPadding(ViewCompat.getPaddingStart(chip), dpToPx(16), ViewCompat.getPaddingEnd(chip), dpToPx(16))
        chip.setChipCornerRadius(dpToPx(24).toFloat())
        chip.setCheckable(true)
        chip.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(com.habbl.R.dimen.body2Size)
        )
        // The chip stores its ChecklistItem in tag, which the checked-change listener reads to
        // apply the selection.
        chip.text = translator.translate(currentChecklistItem.title, configuration)
        chip.setChipStrokeWidth(dpToPx(2).toFloat())
        applyChipState(chip, currentChecklistItem)
        return chip
    }

    /**
     * Themes 0 to 4 and 5 to 9 use the same color sets (default, success, info, warning, error)
     * and differ only in useFilledBackground, true for the first five and false for the rest. An
     * unknown theme falls back to the theme 0 colors.
     */
    private fun getChipColors(elementTheme: Int): Array<ColorStateList> {
        return when (elementTheme) {
            0 -> defaultColorStates(true)
            1 -> buildColorStates(
                com.habbl.R.attr.color_semantic_success_themed,
                com.habbl.R.attr.color_semantic_success_background_themed,
                true
            )
            2 -> buildColorStates(
                com.habbl.R.attr.color_semantic_info_themed,
                com.habbl.R.attr.color_semantic_info_background_themed,
                true
            )
            3 -> buildColorStates(
                com.habbl.R.attr.color_semantic_warning_themed,
                com.habbl.R.attr.color_semantic_warning_background_themed,
                true
            )
            4 -> buildColorStates(
                com.habbl.R.attr.color_semantic_error_themed,
                com.habbl.R.attr.color_semantic_error_background_themed,
                true
            )
            5 -> defaultColorStates(false)
            6 -> buildColorStates(
                com.habbl.R.attr.color_semantic_success_themed,
                com.habbl.R.attr.color_semantic_success_background_themed,
                false
            )
            7 -> buildColorStates(
                com.habbl.R.attr.color_semantic_info_themed,
                com.habbl.R.attr.color_semantic_info_background_themed,
                false
            )
            8 -> buildColorStates(
                com.habbl.R.attr.color_semantic_warning_themed,
                com.habbl.R.attr.color_semantic_warning_background_themed,
                false
            )
            9 -> buildColorStates(
                com.habbl.R.attr.color_semantic_error_themed,
                com.habbl.R.attr.color_semantic_error_background_themed,
                false
            )
            else -> defaultColorStates(true)
        }
    }

    /**
     * The first entry matches the checked state and the empty set matches every other state, so
     * selectedColor applies when the chip is checked and unselectedColor otherwise.
     */
    private fun createColorStateList(selectedColor: Int, unselectedColor: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(selectedColor, unselectedColor)
        )
    }

    private fun buildColorStates(
        selectedResId: Int,
        unselectedResId: Int,
        useFilledBackground: Boolean
    ): Array<ColorStateList> {
        val selectedColor = Globals.resolveAttrData(context, selectedResId)
        // On a dark surface the unselected color always comes from color_secondary_themed,
        // whatever unselectedResId is passed.
        val fallbackUnselectedAttr = if (isOnDark)
            com.habbl.R.attr.color_secondary_themed
        else
            unselectedResId
        val unselectedColor = Globals.resolveAttrData(context, fallbackUnselectedAttr)
        val backgroundColors = createColorStateList(
            selectedColor,
            unselectedColor
        )
        // The stroke is transparent when checked; when unchecked, it takes the selected color only
        // if useFilledBackground is true.
        val backgroundStrokeColors = createColorStateList(
            Color.TRANSPARENT,
            if (useFilledBackground) selectedColor else Color.TRANSPARENT
        )
        // Text colors are the reverse of the background: a checked chip draws text in
        // unselectedColor on a selectedColor fill.
        val textColors = createColorStateList(
            unselectedColor,
            selectedColor
        )
        return arrayOf(backgroundColors, backgroundStrokeColors, textColors)
    }

    /**
     * On a dark surface this defers to buildColorStates with the primary and secondary colors;
     * otherwise it builds a light variant with white text on a checked chip.
     */
    private fun defaultColorStates(useFilledBackground: Boolean): Array<ColorStateList> {
        if (isOnDark) {
            return buildColorStates(
                com.habbl.R.attr.color_primary_themed,
                com.habbl.R.attr.color_secondary_themed,
                useFilledBackground
            )
        }
        val strokeColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_on_surface_themed)
        val primaryColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_themed)
        val primarySuggestedColor =
            Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_10_themed)
        val backgroundColors = createColorStateList(
            primaryColor,
            primarySuggestedColor
        )
        val backgroundStrokeColors = createColorStateList(
            Color.TRANSPARENT,
            if (useFilledBackground) strokeColor else Color.TRANSPARENT
        )
        val textColors = createColorStateList(
            ContextCompat.getColor(context, com.habbl.R.color.white),
            strokeColor
        )

        return arrayOf(backgroundColors, backgroundStrokeColors, textColors)
    }

    /**
     * checkedId is copied into a local var so the listener can remember the last accepted chip
     * across callbacks and restore it when a change is rejected.
     */
    private fun setChipListener(checkedId: Int, chipGroup: CustomChipGroup) {
        var checkedId = checkedId
        chipGroup.setOnCheckedChangeListener(object : CustomChipGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(customChipGroup: CustomChipGroup, chipId: Int) {
                // A rejected change, or a chipId of -1, reselects the previously accepted chip
                // without notifying the listener again. The stored checkedId is left unchanged.
                if (!tryOpenDialog() || chipId == -1) {
                    // restore the previous selection
                    customChipGroup.selectChipAndNotify(checkedId, false)
                    return
                }
                checkedId = chipId
                val chip = customChipGroup.findViewById<ChipMultiline?>(chipId)
                if (chip != null) {
                    val item = chip.tag as ChecklistItem
                    // Only a change to an item that is not yet checked (false or unanswered) is
                    // applied, which avoids re-applying the current choice.
                    if (item.isChecked != true) {
                        applyChecklistSelection(element, item)
                    }
                }
            }
        })
    }

    private fun applyChipState(chip: ChipMultiline, item: ChecklistItem) {
        val siwdTheme = item.siwdTheme
        // An item theme replaces the element colors only when it is set and differs from the
        // element's theme; otherwise the cached stateColors are used.
        if (siwdTheme != null && item.siwdTheme != element?.theme) {
            applyChipColors(chip, getChipColors(siwdTheme.toInt()))
            return
        }
        stateColors?.let { applyChipColors(chip, it) }
    }

    private fun showChecklistItems(checklistItems: MutableList<ChecklistItem>) {
        itemView.findViewById<View?>(R.id.vElementSpacer)?.visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementValue).visibility = View.GONE
        val chipGroup = itemView.findViewById<CustomChipGroup?>(R.id.ccgElementChoiceItems)
        // Without the chip group in the layout nothing is drawn, and the spacer and value text
        // stay hidden.
        if (chipGroup == null) {
            return
        }
        if (checklistItems.isEmpty()) {
            val scrollView = itemView.findViewById<LinearLayout?>(R.id.llElementChoiceItems)
            if (scrollView != null) {
                scrollView.visibility = View.GONE
            }
            return
        }

        // Chips from a previous bind are removed before the current items are added.
        chipGroup.removeAllViews()

        itemView.findViewById<LinearLayout?>(R.id.llElementChoiceItems)?.visibility = View.VISIBLE
        // Stays -1 when no item is checked; if several are checked, the last one added ends up as
        // the remembered selection.
        var checkedId: Int = -1
        val translator = Translator()

        // first disable change listener on ChipGroup, so checking chips below does not trigger it
        chipGroup.setOnCheckedChangeListener(null)

        for (itemIdx in checklistItems.indices) {
            val currentChecklistItem = checklistItems[itemIdx]
            val chip = createChip(translator, currentChecklistItem)
            chipGroup.addView(chip)
            // check the chip of the selected item
            if (currentChecklistItem.isChecked == true) {
                checkedId = chip.id
                chipGroup.selectChip(chip.id)
            }
        }
        setChipListener(checkedId, chipGroup)
    }

    /**
     * Used when the checklist is not a quick choice: the chip container is hidden and only the
     * checked item's title is shown.
     */
    private fun showSingleChoice(checklistItems: MutableList<ChecklistItem>) {
        itemView.findViewById<View?>(R.id.vElementSpacer)?.visibility = View.VISIBLE
        val scrollView = itemView.findViewById<LinearLayout?>(R.id.llElementChoiceItems)
        if (scrollView != null) {
            scrollView.visibility = View.GONE
        }

        var checkedItem: ChecklistItem? = null
        // The loop does not stop early, so with several checked items the last one is shown.
        for (item in checklistItems) {
            if (item.isChecked == true) {
                checkedItem = item
            }
        }
        var updated: String? = null
        if (checkedItem != null) {
            updated = itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementValue)
                .bindValue(checkedItem.title, checkedItem, configuration)
        }

        // When nothing is checked, or bindValue returns null, the prompt text is shown in place of
        // a value.
        if (updated == null) {
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementValue).visibility = View.VISIBLE
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementValue)
                .text = context.getString(com.habbl.R.string.txt_please_choose)
        }
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementChoice::class.java.simpleName
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementInfo).visibility = View.GONE

        val currentElement = element ?: return

        val checklist = currentElement.checklist ?: return
        // Items are saved in a transaction before getItems is read, and the list is copied into a
        // LinkedList before being shown.
        App.getDatabase().executeTransaction { checklist.saveItems(it) }
        val checklistItems = checklist.getItems() ?: return
        if (checklist.isQuickChoice) {
            showChecklistItems(LinkedList<ChecklistItem>(checklistItems))
        } else {
            showSingleChoice(LinkedList<ChecklistItem>(checklistItems))
        }
    }

    override val isClickable: Boolean
        get() {
            val config = configuration
            // Clicks are handled only when a configuration exists and justReadToggleStateId is
            // zero or negative.
            return config != null && config.justReadToggleStateId <= 0L
        }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.handleChoiceClick(element)
    }

    override fun applyCardColor(cardColor: Int) {
        super.applyCardColor(cardColor)
        val currentElement = element
        if (currentElement == null) {
            return
        }
        val checklist = currentElement.checklist
        if (checklist != null) {
            // Items are saved here as in bind; for quick-choice checklists the chip colors for the
            // element's theme are then cached in stateColors for applyChipState.
            App.getDatabase().executeTransaction { r -> checklist.saveItems(r) }
            if (checklist.isQuickChoice) {
                val themedElement = element
                if (themedElement != null) {
                    stateColors = getChipColors(themedElement.theme)
                }
            }
        }
    }
}
