/*
 * Renders an element that carries an Intent and routes clicks on it. bind loads the intent in a
 * database transaction and shows the target app's icon. It then puts the shared result area into
 * one of three states: a spinner while the intent lies in the future, a newline-joined error text
 * when any parsed error option has a message, or otherwise a table that pairs predefined result
 * labels with returned values. Clicks open an element dialog for elements with a result of intent
 * type 1 or 2, and otherwise run the click helper's intent logic.
 */
package de.zenvimex.logistics.habbl.work.element

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.intent.data.ErrorResultOption
import de.zenvimex.logistics.habbl.work.intent.data.IntentResultOption
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

class ElementIntent(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    init {
        // The layout is inflated with attachToRoot false and then added to childLayout explicitly,
        // so it ends up in childLayout rather than in rootView.
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_intent, rootView, false))
    }

    private fun saveIntent(e: Intent, databaseWrapper: DatabaseWrapper) {
        e.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementIntent::class.java.simpleName

        // The divider and text view are hidden for this element type, because the intent views
        // below supply all the content.
        itemView.findViewById<View>(R.id.elementDivider).visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.elementText).visibility = View.GONE

        // Without an intent, bind stops here and the icon and result views are left as they were.
        val intent = element?.intent ?: return
        // The intent is loaded inside a transaction so that packageName, isInFuture and the result
        // strings read below are filled in before use.
        App.database.executeTransaction { databaseWrapper -> this@ElementIntent.saveIntent(intent, databaseWrapper) }

        try {
            // getApplicationIcon throws NameNotFoundException when no app with that package name
            // is installed, and in that case the icon view is hidden.
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).setImageDrawable(context.packageManager.getApplicationIcon(intent.packageName))
        } catch (e1: PackageManager.NameNotFoundException) {
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).visibility = View.GONE
        }

        // A future intent gets only the spinner, and no results or errors are parsed.
        if (intent.isInFuture) {
            showLoading()
            return
        }

        showIntentResults(intent)
    }

    /**
     * Keeps only options whose errorMessage is non-null and non-empty. For example, from three
     * parsed options with messages "Timeout", "" and null, only the first is kept.
     */
    private fun collectErrorOptions(intent: Intent): ArrayList<ErrorResultOption> {
        val errorOptions = ArrayList<ErrorResultOption>()
        for (option in intent.parseErrorResultOptions(intent.errorResultOptions)) {
            val errorMessage = option.errorMessage
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                errorOptions.add(option)
            }
        }
        return errorOptions
    }

    private fun showLoading() {
        // The table is emptied so that rows from an earlier bind do not stay under the spinner.
        itemView.findViewById<TableLayout>(R.id.intentResultTable).removeAllViews()
        itemView.findViewById<TableLayout>(R.id.intentResultTable).visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.intentErrors).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.intentProgress).visibility = View.VISIBLE
    }

    private fun showIntentResults(intent: Intent) {
        // All three state views are reset before one of them is chosen, so only the chosen state
        // shows.
        itemView.findViewById<TableLayout>(R.id.intentResultTable).removeAllViews()
        itemView.findViewById<TableLayout>(R.id.intentResultTable).visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.intentErrors).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.intentProgress).visibility = View.GONE

        val translator = Translator()
        val errorOptions = collectErrorOptions(intent)

        // Any error message takes precedence, and the result table stays hidden while errors are
        // shown.
        if (errorOptions.isEmpty()) {
            showResultOptions(intent, translator)
            return
        }

        showErrorOptions(errorOptions, translator)
    }

    private fun showResultOptions(intent: Intent, translator: Translator) {
        val layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        // Labels and values are parsed by the same method and paired by position. A value at index
        // i gets label i, and values past the last label are dropped. For example, 2 labels and 3
        // values give 2 rows.
        val resultOptions = intent.parseResultOptions(intent.resultOptions)
        for ((index, payloadData) in intent.parseResultOptions(intent.result).withIndex()) {
            if (resultOptions.size > index) {
                itemView.findViewById<TableLayout>(R.id.intentResultTable).addView(createResultRow(layoutParams, translator, resultOptions[index], payloadData))
            }
        }
        itemView.findViewById<TableLayout>(R.id.intentResultTable).visibility = View.VISIBLE
    }

    private fun createResultRow(layoutParams: TableRow.LayoutParams, translator: Translator, predefinedResult: IntentResultOption, result: IntentResultOption): TableRow {
        val row = TableRow(context)
        row.layoutParams = layoutParams

        val key = TextView(row.context)
        // Only the label goes through the translator with the current configuration, and the value
        // at 122 is shown unchanged.
        val keyText = translator.translate(predefinedResult.value, configuration)
        key.text = keyText
        TextViewCompat.setTextAppearance(key, com.habbl.R.style.TextViewBody3)
        row.addView(key)

        val value = TextView(row.context)
        TextViewCompat.setTextAppearance(value, com.habbl.R.style.TextViewBody3)
        value.text = result.value
        row.addView(value)

        return row
    }

    private fun showErrorOptions(errorOptions: java.util.ArrayList<ErrorResultOption>, translator: Translator) {
        val errors = StringBuilder()
        // Each line uses the translated custom message when it is non-empty and the raw error
        // message otherwise. The key is appended when showErrorKeys is set. Newlines go only
        // between entries, so two options give "A\nB" with no trailing newline.
        for ((index, errorOption) in errorOptions.withIndex()) {
            val customMessage = translator.translate(errorOption.customMessage, configuration)
            if (customMessage != null && customMessage.isNotEmpty()) {
                errors.append(customMessage)
            } else {
                errors.append(errorOption.errorMessage)
            }
            if (showErrorKeys) {
                errors.append(" (Key: \"" + errorOption.key + "\")")
            }
            if (index < errorOptions.size - 1) {
                errors.append('\n')
            }
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.intentErrors).text = errors.toString()
        itemView.findViewById<TextViewTranslateIcons>(R.id.intentErrors).visibility = View.VISIBLE
    }

    override val isClickable: Boolean get() {
        val configuration = configuration
        // Clickable only when a configuration exists and its justReadToggleStateId is zero or
        // negative.
        return configuration != null && configuration.justReadToggleStateId <= 0
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        if (hasPayloadIntent()) {
            // The cast requires the current activity to be a HabblActivity.
            CustomDialogFragment.createElementDialog(16, element).showInHabblActivity(App.getInstance().lifecycleHandler.currentActivity as HabblActivity)
        } else {
            elementClickHelper.runIntentLogic(element)
        }
    }

    private fun hasPayloadIntent(): Boolean {
        val element = element
        val intent = element?.intent
        // True only when the element and its intent both exist, the element has a result, and the
        // intent type is 1 or 2.
        return if (element != null && intent != null && element.hasResult && (intent.type == 1 || intent.type == 2)) {
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Read from the developer settings once, on first use, and kept for the rest of the
         * process.
         */
        private val showErrorKeys: Boolean by lazy {
            SharedPrefs.getInstance().developerSettings.get()
        }
    }
}
