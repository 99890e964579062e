package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.view.View
import android.os.AsyncTask
import android.widget.Toast
import com.evernote.android.state.State
import com.habbl.R
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.util.concurrent.atomic.AtomicReference

/**
 * Dialog that marks one barcode item as scanned by hand, then recomputes and saves the state of
 * its article and element. Both properties are restored by the generated state saver.
 */
class ArticleBarcodeManuallyDoneDialog(
    @State var barcodeItem: BarcodeItem,
    @State var configuration: Configuration
) :HabblDialogFragment<Any>(
    R.layout.simple_dialog_fragment_message,
    DialogBuilder(
        title = R.string.dialog_manual_barcode_ok_title,
        message = R.string.dialog_manual_barcode_ok_message,
        messageText = barcodeItem.barcodeString,
        dismissOnTap = true))
{

    /** Views already looked up by id */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * No-argument constructor needed for fragment re-creation; the placeholder values are replaced
     * when saved state is restored.
     */
    constructor() : this(BarcodeItem(), Configuration())

    /**
     * Does nothing when the item has no barcode, so collectBarcodeItems can rely on barcode being
     * non-null.
     */
    private fun saveLinkedBarcodeItems(barcodeItem: BarcodeItem) {
        if(barcodeItem.barcode != null)
        {
            // Filled with the linked barcode strings but never read after the transaction.
            val resultValue = JSONArray()
            App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                collectBarcodeItems(barcodeItem, resultValue, databaseWrapper)
            }
        }
    }

    private fun collectBarcodeItems(barcodeItem: BarcodeItem, resultValue: JSONArray, databaseWrapper: DatabaseWrapper) {
        // Loading inside the transaction gives the linked items the same database view as the save
        // below.
        barcodeItem.barcode!!.loadBarcodeItems(databaseWrapper)
            .forEach { barcodeItemInBarcode ->
            resultValue.put(barcodeItemInBarcode.barcodeString)
            }
            barcodeItem.barcode!!.save(databaseWrapper)
    }

    private fun saveBarcodeItem(
        articleBarcodeManuallyDoneDialog: ArticleBarcodeManuallyDoneDialog,
        databaseWrapper: DatabaseWrapper
    ) {
        articleBarcodeManuallyDoneDialog.barcodeItem.save(databaseWrapper)
    }

    /**
     * Order matters: the article is loaded and its element found first, then the linked barcode is
     * saved, and only then is SetState started with that element.
     */
    private fun persistScannedState(barcodeItem: BarcodeItem) {
        val article = barcodeItem.article
        val element = AtomicReference<Any>()

        App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
            saveArticleElement( article, element, databaseWrapper )
        }

        saveLinkedBarcodeItems(barcodeItem)

        // The cast throws if findElement returned null, because a null reference fails the cast to
        // the non-null Element.
        val e = element.get() as Element
        val actionsCheck = ActionsCheck(context)

        // Runs on a background thread; the five null varargs are ignored by doInBackground.
        SetState(e, article, configuration, actionsCheck).execute(null as Void?, null as Void?, null as Void?, null as Void?, null as Void?)
    }

    /**
     * The article must be loaded before findElement, so the lookup sees its stored fields.
     */
    private fun saveArticleElement(article: Article, element: AtomicReference<Any> , databaseWrapper: DatabaseWrapper) {
        article.load(databaseWrapper)
        element.set(article.findElement(databaseWrapper))
    }

    /**
     * Background task that derives the element's done flag from its article's barcode items and
     * saves the element, the article and the order state.
     */
    private class SetState(private val element: Element, private val article: Article, private val configuration: Configuration, private val actionsCheck: ActionsCheck) : AsyncTask<Void, Void, AsyncTaskResult<*>>() {
        override fun doInBackground(vararg params: Void) : AsyncTaskResult<*>? {
            try {
                //calculate and save the state of the article and the element
                element.hasResult = true
                // The element is done only if every barcode item is SCANNED; with no items all()
                // returns true, so it is done. A null item throws and is handled by the catch
                // below.
                element.done =  article.barcodeItems.all { barcodeItem: BarcodeItem? -> barcodeItem!!.state == "SCANNED" }

                App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                    saveElement(this, databaseWrapper)
                }

                // Runs after the element is saved and before the article is saved, so the check
                // reads the element's new done state.
                actionsCheck.checkElement(element, true)

                App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                    saveArticle(this, databaseWrapper)
                }

                // The revision is reset before setElementState sends the element.
                element.revision = 0

                OrderLogic.getInstance()
                    .setElementState(
                        element, false, true, null, configuration.configurationId, configuration.readModeConfigActive, false)

                // Posted only after everything has been saved, so listeners read the new state.
                EventBus.getDefault().post(ElementChangedEvent(element.elementId, element.subId, 1, false))
                return null
            } catch (e: Exception) {
                Logger.warningWithError(this.javaClass, e.message, e)
                // A non-null result with an exception makes onPostExecute show the failure toast;
                // success returns null.
                return AsyncTaskResult<Any?>(e)
            }

        }

        override fun onPostExecute(result: AsyncTaskResult<*>?) {
            if (result != null && result.exception != null) Toast.makeText(App.getInstance(), "State not Saved!", Toast.LENGTH_SHORT).show()
        }

        private fun saveArticle(sSetState: SetState, databaseWrapper: DatabaseWrapper) {
            sSetState.article.save(databaseWrapper)
        }

        private fun saveElement(sSetState: SetState, databaseWrapper: DatabaseWrapper) {
            sSetState.element.save(databaseWrapper)
        }



    }


    /**
     * In read mode nothing is written; the dialog still goes through the default positive
     * handling.
     */
    override fun onPositiveClick() {
        if (!configuration.readModeConfigActive)
        {
            // The item is saved as SCANNED before persistScannedState, so the done check counts
            // it.
            barcodeItem.state = "SCANNED"
            App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                saveBarcodeItem(
                    this,
                    databaseWrapper
                )
            }

            persistScannedState(barcodeItem)
        }

        super.onPositiveClick()
    }
}
