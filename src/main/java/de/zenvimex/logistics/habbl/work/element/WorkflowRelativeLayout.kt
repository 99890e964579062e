/*
 * A custom RelativeLayout inflates the workflow layout and shows one ElementWorkflowItem view per
 * child element of a parent element, along with a shared progress display. bindElements must run
 * first: it stores the parent, configuration and view holder and builds or rebinds the item views.
 * A click on an item passes through onElementClicked, which checks whether it is allowed and then
 * calls advanceWorkflow. That marks the child done in a database transaction, posts an
 * ElementChangedEvent and finishes the parent's workflow once no open child remains. After
 * registerEventBus, onEventMainThread receives those events and refreshes the items, the progress
 * and the parent's result date.
 */
package de.zenvimex.logistics.habbl.work.element

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.habbl.R
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import java.util.Date
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkflowRelativeLayout(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    /**
     * Item views in the order of the list passed to bindElements, which is also their order in the
     * container. The previous-item check and the completion scan depend on this order. The list
     * stays null until the first bind.
     */
    private var workflowItems: LinkedList<ElementWorkflowItem>? = null
    /**
     * Time of the last accepted click, used to ignore clicks that come less than 1000 ms after it.
     */
    private var lastClickTime: Long = 0
    private var configuration: Configuration? = null
    /**
     * The parent element from the last bindElements call; the children are reached through
     * workflowItems.
     */
    private var element: Element? = null
    private var viewHolder: ElementBaseViewHolder? = null
    private var plainThemed = false

    fun getIsPlainThemed(): Boolean {
        return plainThemed
    }

    fun setIsPlainThemed(isPlainThemed: Boolean) {
        plainThemed = isPlainThemed
    }

    /**
     * Runs only after onElementClicked's checks pass. The completion scan starts at the first
     * item, so an open item anywhere in the list, earlier or later than the clicked one, keeps the
     * workflow unfinished.
     */
    private fun advanceWorkflow(existingElement: Element) {
        App.getDatabase().executeTransaction { databaseWrapper: DatabaseWrapper ->
            markElementDone(
                existingElement, databaseWrapper
            )
        }
        // The event carries the parent's ids rather than the clicked child's, and it is posted
        // before the workflow can be finished below.
        EventBus.getDefault().post(ElementChangedEvent(element?.elementId, element?.subId, 1, false))
        val elementWorkflowItemListIterator = workflowItems?.listIterator(0)
        while (true) {
            if (elementWorkflowItemListIterator == null || !elementWorkflowItemListIterator.hasNext()) {
                // No open item is left, so the workflow itself gets finished
                App.getDatabase().executeTransaction { databaseWrapper: DatabaseWrapper ->
                    finishWorkflowElement(
                        existingElement, this, databaseWrapper
                    )
                }
                break
            }
            val element = elementWorkflowItemListIterator.next().element
            // Items without an element are skipped, so a list with only done or element-less items
            // reaches the end and finishes the workflow.
            if (element != null && !element.done) break
        }
        updateProgress()
    }

    private fun updateElementDate(newlyLoadedResultDate: Date?, existingElement: Element?) {
        if (newlyLoadedResultDate != null && existingElement != null) {
            if (existingElement.resultDate == null || newlyLoadedResultDate.after(existingElement.resultDate)) {
                existingElement.resultDate = newlyLoadedResultDate
                App.getDatabase().executeTransaction { databaseWrapper: DatabaseWrapper ->
                    saveElement(
                        existingElement, databaseWrapper
                    )
                }
            }
        }
    }

    /**
     * Counts items whose element is done or has a result. For example, 3 such items out of 4 give
     * setProgress(3, 4).
     */
    private fun updateProgress() {
        var elementsDone = 0
        val iterator = workflowItems?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val elementWorkflowItem = iterator.next()
            if (elementWorkflowItem.element != null && elementWorkflowItem.element!!.done ||
                elementWorkflowItem.element != null && elementWorkflowItem.element!!.hasResult) elementsDone++
        }
        // The fallback of 1 applies only while no list has been built yet, which gives 0 of 1.
        setProgress(elementsDone, workflowItems?.size ?: 1)
    }

    /**
     * Does nothing without a configuration, for a disabled element, when the read toggle state id
     * is above zero, in process-rules mode, or within 1000 ms of the last accepted click. The
     * debounce time is stored before the item checks, so a click rejected by those checks still
     * starts a new 1000 ms window.
     */
    fun onElementClicked(clickedItem: ElementWorkflowItem, element: Element) {
        if (configuration != null
            && element.enabled
            && configuration!!.justReadToggleStateId <= 0L
            && !configuration!!.processRulesMode
            && System.currentTimeMillis() - lastClickTime >= 1000
        ) {
            lastClickTime = System.currentTimeMillis()
            val currentElementIndex = workflowItems?.indexOf(clickedItem)
            // Placing the iterator at the clicked index makes previous() return the item just
            // before it. For example, index 2 yields item 1, and the first item has no previous
            // item to check.
            val nextElementIterator = workflowItems?.listIterator(currentElementIndex ?: 0)
            val workflowItem = clickedItem.element
            // Items that are done and already have a result are not handled again
            if (workflowItem == null || workflowItem.done) {
                val clickedElement = clickedItem.element
                if (clickedElement == null || clickedElement.hasResult) return
            }
            // The previous item has to be done or have a result first
            if (nextElementIterator != null && nextElementIterator.hasPrevious()) {
                val previousElement = nextElementIterator.previous().element
                if ((previousElement == null || !previousElement.done)
                    && (previousElement == null || !previousElement.hasResult)
                ) return
            }
            var existingElement = clickedItem.element
            if (existingElement != null) {
                // The click helper is called before the item is locked and before the done state
                // is written.
                ElementClickHelper.getInstance()
                    .handleElementById(
                        existingElement.elementId
                    )
                // Lock the clicked item and advance the workflow
                clickedItem.isClickable = false
                advanceWorkflow(existingElement)
            }
        }
    }

    /**
     * The isRegistered check prevents a second registration, which EventBus rejects with an
     * exception.
     */
    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Both progress bars get the same max and progress, so the small and expanded layouts always
     * show the same value.
     */
    fun setProgress(progress: Int, max: Int) {
        findViewById<ProgressBar>(R.id.collapsedProgressbar).max = max
        findViewById<ProgressBar>(R.id.progressBar).max = max
        findViewById<ProgressBar>(R.id.collapsedProgressbar).setProgressCompat(progress)
        findViewById<ProgressBar>(R.id.progressBar).setProgressCompat(progress)
        // Integer division rounds down, so 2 of 3 items shows 66%.
        var percentage = (progress * 100 / max).toString() + "%"
        percentage += " " + context.getString(R.string.txt_workflow_percentage_done)
        findViewById<TextView>(R.id.workflowPercentageText).text = percentage
    }

    /**
     * The rebuild check compares (elementId, subId) pairs in order, so the same children in a
     * different order also cause a rebuild.
     */
    fun bindElements(viewHolder: ElementBaseViewHolder?,
        parentElement: Element,
        configuration: Configuration,
        workflowElements: MutableList<Element>
    ) {
        element = parentElement
        this.configuration = configuration
        this.viewHolder = viewHolder
        // The item views are rebuilt when there is no list yet or the child elements differ from
        // the bound ones; the same children just rebind the existing items.
        if (workflowItems == null
            || workflowItems!!.map { it.element?.elementId to it.element?.subId }
                != workflowElements.map { it.elementId to it.subId }) {
            if (workflowItems != null) {

                // Old item views are removed so that the container does not show both the old and
                // the new set.
                findViewById<LinearLayout>(R.id.workflowItemsContainer).removeAllViews()
            }
            workflowItems = LinkedList()
            var latestDate: Date? = null
            for (workflowChild in workflowElements) {
                // The enabled flag depends only on the parent and the configuration, so every item
                // gets the same value.
                val enabled = parentElement.enabled && !configuration.readModeConfigActive
                val workflowItem = ElementWorkflowItem(enabled, context, null)
                workflowItem.bindValues(workflowChild, configuration, this)
                workflowItems!!.add(workflowItem)
                findViewById<LinearLayout>(R.id.workflowItemsContainer).addView(workflowItem)
                if (workflowChild.hasResult
                    && workflowChild.resultDate != null
                ) {
                    // This keeps the date of the last child in list order that has a result and a
                    // date, not necessarily the latest one. updateElementDate then applies it only
                    // if it is newer.
                    latestDate = workflowChild.resultDate
                }
            }
            updateElementDate(latestDate, element)
        } else {
            if (workflowItems != null) {
                for (i in workflowItems!!.indices) {
                    // Rebinding refreshes the existing views instead of creating new ones, so
                    // their state, such as a locked click, is kept.
                    workflowItems!![i].rebind(this)
                }
            }
        }
        updateProgress()
    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    fun setSmall(small: Boolean) {
        if (small) {
            findViewById<ConstraintLayout>(R.id.smallWorkflowLayout).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.expandedWorkflowLayout).visibility = GONE
        } else {
            findViewById<ConstraintLayout>(R.id.smallWorkflowLayout).visibility = GONE
            findViewById<ConstraintLayout>(R.id.expandedWorkflowLayout).visibility = VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(elementChangedEvent: ElementChangedEvent) {
        // The event is handled only when ViewCompat.isAttachedToWindow(this) is true for this view.
        if (ViewCompat.isAttachedToWindow(this)) {
            val startRebindTime = System.currentTimeMillis()
            val elementWorkflowItemListIterator = workflowItems?.listIterator()
            while (elementWorkflowItemListIterator != null && elementWorkflowItemListIterator.hasNext()) {
                val workflowItem = elementWorkflowItemListIterator.next()
                // Items before the matching one are rebound, with progress recounted after each.
                // The matching item passes its result date to the parent and the view holder, and
                // the loop stops there. The matching item and any items after it are not rebound
                // here.
                if (workflowItem.element?.elementId == elementChangedEvent.elementId) {
                    updateElementDate(workflowItem.element?.resultDate, element)
                    viewHolder?.updateResultDate(element)
                    break
                }
                workflowItem.rebind(this)
                updateProgress()
            }
            val endRebindTime = System.currentTimeMillis()
            Logger.info(
                ElementChangedEvent::class.java, (WorkflowRelativeLayout::class.java.simpleName + ": "
                        + "ElementChanged Event for Element " + elementChangedEvent.elementId
                        + " handled in " + (endRebindTime - startRebindTime) + " ms.")
            )
        }
    }

    init {
        // Attaching to this layout lets the findViewById calls in the other methods find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.workflow, this, true)
    }

    companion object {
        /**
         * Called inside the transaction opened by advanceWorkflow.
         */
        private fun markElementDone(
            currentElement: Element,
            databaseWrapper: DatabaseWrapper
        ) {
            // Loading first reads the current database row so fields changed elsewhere are not
            // overwritten by this stale copy when saving.
            currentElement.load(databaseWrapper)
            currentElement.setDone(true)
            currentElement.save(databaseWrapper)
        }

        /**
         * Runs inside advanceWorkflow's transaction. It walks from the child to its parent element
         * and the parent's workflow, updates the workflow state, marks the element found by that
         * workflow as done and saves both.
         */
        private fun finishWorkflowElement(
            currentElement: Element,
            workflowLayout: WorkflowRelativeLayout,
            databaseWrapper: DatabaseWrapper
        ) {
            val parentElement = Element.findByIds(
                currentElement.parentId,
                currentElement.subId,
                databaseWrapper
            )
            parentElement.load(databaseWrapper)
            val workflowElement = parentElement.workflow
            // Reloading the workflow before changing its state means the save starts from the
            // current row values.
            workflowElement.load(databaseWrapper)
            workflowElement.workflowState = 2
            workflowElement.save(databaseWrapper)
            val workflowParentElement = workflowElement.findElement(databaseWrapper)
            workflowParentElement.setDone(true)
            workflowParentElement.save(databaseWrapper)

            // The order state update is skipped when no configuration has been bound.
            if (workflowLayout.configuration != null) {
                OrderLogic.getInstance().setElementState(
                    workflowParentElement, false, true, null,
                    workflowLayout.configuration!!.configurationId,
                    workflowLayout.configuration!!.readModeConfigActive, false
                )
            }
        }

        /**
         * Called only by updateElementDate, inside its transaction.
         */
        private fun saveElement(ele: Element, databaseWrapper: DatabaseWrapper) {
            ele.save(databaseWrapper)
        }
    }
}
