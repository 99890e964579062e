/*
 * Shows one level of a complex item tree: a toolbar titled with the item, a translated subtitle
 * and a vertical list of the item's children in reverse order. newInstanceWithPath writes bundle
 * keys that readArguments consumes in onCreateView before setupViews builds the views.
 * onViewCreated then attaches the item and, when asked to navigate, opens the intermediate path
 * levels as further fragments. A list of highlighted path ids is passed from level to level and
 * decides which child is preselected. Between onCreateView and onDestroyView the fragment listens
 * on EventBus and closes when its element's configuration entry is disabled.
 */
package de.zenvimex.logistics.habbl.work.complex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItem
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FrgStateComplex : HabblFragment(ToolbarBuilder(viewId = R.id.svMapSettingsMapViewContainer, showBackArrow = false, showSearch = false, toolbarColors = ToolbarColors.createForTheme(6), titleMarginTop = R.dimen.title_top_margin_secondary_white)) {

    /**
     * Item whose children are listed; when navigating, it is replaced by the last entry of its
     * path.
     */
    private var currentItem: ComplexItem? = null
    private var element: Element? = null
    private var configuration: Configuration? = null
    private var navigateToItem: Boolean = false
    /**
     * Highlighted path ids, taken from the arguments or derived from the root item, and handed on
     * to every deeper fragment this one opens.
     */
    private var coloredPathIds: ArrayList<Long>? = null
    /**
     * Set only when navigateToItem is true, so that onViewCreated can open the middle entries of
     * the path.
     */
    private var itemStates : List<ComplexItem>? = null

    companion object {

        /**
         * The keys written here must match those read in readArguments.
         */
        @JvmOverloads
        fun newInstanceWithPath(item: ComplexItem?, element: Element?, navigateToItem: Boolean,
                        coloredPathIdList: ArrayList<Long>? = null): FrgStateComplex {
            val frgStateComplex = FrgStateComplex()

            val args = Bundle()
            args.putSerializable("state", item)
            args.putSerializable("element", element)
            args.putSerializable("COLORED_PATH_ID_LIST", coloredPathIdList)
            args.putBoolean("NAVIGATE_TO_ITEM", navigateToItem)
            frgStateComplex.arguments = args
            return frgStateComplex
        }
    }

    fun getColoredPathIds() : ArrayList<Long>? {
        return coloredPathIds
    }

    /**
     * Pops the back stack of the fragment manager the item supplies and clears the global ready
     * flag; without a current item nothing is popped.
     */
    private fun closeItem() {
        this.currentItem?.getFragmentManager(activity)?.popBackStack()
        Globals.isReady = false
    }

    /**
     * With path [10, 20, 30] and current id 30 the index is 1, so id 20 is selected. If the
     * current item is first, or is absent from the path (indexOf gives -1, so -2), nothing is
     * selected.
     */
    private fun selectPreviousItem(adapter: ComplexItemAdapter) {
        coloredPathIds?.let { coloredPathIds ->
            currentItem?.let { currentItem ->
                val index = coloredPathIds.indexOf(currentItem.getId()) - 1
                if (index < 0)
                    return@selectPreviousItem

                val id = coloredPathIds[index]
                adapter.selectById(id)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frg_state_complex, container, false)

        view.isClickable = false

        this.readArguments()
        this.setupViews(view)

        // Guarded because onCreateView can run again on the same instance, and EventBus throws on
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        return view
    }

    override fun onDestroyView() {
        this.currentItem?.detachFrom(activity, this)
        Globals.isReady = false
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("state", this.currentItem)
        outState.putSerializable("COLORED_PATH_ID_LIST", coloredPathIds)
        super.onSaveInstanceState(outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConfigurationChangedEvent) {
        // Only a disabled event whose key equals this element's value closes the screen.
        if (event.key == Element.getElementValue(element) && !event.isEnabled) {
            Logger.info(FrgStateComplex::class.java, "AppConfigur. ${event.key} deleted.")
            closeItem()
        }
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            if(bundle.containsKey("NAVIGATE_TO_ITEM")){
                navigateToItem = bundle.getBoolean("NAVIGATE_TO_ITEM")
            }

            // Each value is read only while its field is still null, so a later pass on the same
            // instance keeps what was loaded before.
            if (this.currentItem == null && bundle.containsKey("state")) {
                this.currentItem = bundle.getSerializable("state") as ComplexItem?
                App.database.executeTransaction { database -> this.currentItem?.loadBaseModel(database) }
            }

            if (this.element == null && bundle.containsKey("element")) {
                this.element = bundle.getSerializable("element") as Element?
                this.element?.also {el ->
                    App.database.executeTransaction { database ->
                        el.loadTypeForElement(database)
                        // Without an element, configuration stays null and setupViews builds
                        // nothing.
                        this.configuration = el.getConfiguration(database)
                    }
                    this.setElementId(el.elementId)
                }
            }

            if (coloredPathIds == null){
                bundle.getSerializable("COLORED_PATH_ID_LIST")?.let {
                    if (it is ArrayList<*>) coloredPathIds = it as ArrayList<Long> }
                if (coloredPathIds == null) {
                    coloredPathIds = currentItem?.let { ci -> ci.getRootItem().let { it.findPathIds(ci.getKey()) } }
                }
            }

            // For a path a, b, c, d the current item becomes d, so the list shows d's children.
            if(navigateToItem){
                itemStates = this.currentItem?.getPath()
                itemStates?.let{
                    if (it.isNotEmpty())
                        this.currentItem = it[it.size-1]
                }
            }
        }
    }

    private fun setupViews(rootView: View?) {
        // A missing item, element or configuration leaves the view without a title, subtitle or
        // list.
        val currentItem: ComplexItem = this.currentItem ?: return
        val element: Element = this.element ?: return
        val configuration: Configuration = this.configuration ?: return

        toolbarHandling.toolbarBuilder.withTitle(Translator().getExistingTranslation(currentItem.getTitle(), configuration))
        toolbarHandling.toolbarBuilder.notifyHandling()

        // Set subtitle
        rootView?.findViewById<TextViewTranslate>(R.id.tvSubtitle)?.bindValue(currentItem.getSubtitle(), currentItem.getModel(), configuration)

        // Set recyclerview adapter
        val child = ArrayList(currentItem.getChildren())
        // Reverses a copy, so the item's own child list keeps its order; row 0 shows the last
        // child.
        child.reverse()

        rootView?.findViewById<RecyclerView>(R.id.rvItems)?.run {
            this.setHasFixedSize(true)

            val adapter = ComplexItemAdapter(currentItem, child, activity as HabblActivity?, element, configuration, this@FrgStateComplex)

            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = RecyclerView.VERTICAL

            this.layoutManager = layoutManager
            this.adapter = adapter

            // Runs after the adapter is attached, so the notified row can be redrawn.
            selectPreviousItem(adapter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentItem?.attachTo(activity, this)

        if(navigateToItem){
            // Open the intermediate items of the path so that back navigation walks through them
            if(itemStates != null && itemStates!!.isNotEmpty()&& itemStates!!.size>2 && itemStates!![0].getId()!=this.currentItem?.getId()){
                for (i in itemStates!!.size-2 downTo 1){
                    this.currentItem?.showFragment(newInstanceWithPath(itemStates!![i], element, false, coloredPathIds), activity)
                }
            }
        }
    }
}
