/*
 * Dialog listing choices given as string resource ids or as plain strings. The current choice is
 * exposed as LiveData through SingleChoiceSelection, and the dialog passes itself to the list
 * adapter. selectedValue follows that LiveData and is kept across recreation. With auto-dismiss
 * on, any selection after the first delivered value cancels the dialog and tap-dismiss is turned
 * off. The positive button does nothing.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.lifecycle.MutableLiveData
import com.evernote.android.state.State
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R.id

class FrgDialogSingleChoice
    constructor(
        @State var builder : SingleChoiceDialogBuilder
    )
    :HabblDialogFragment<Int>(R.layout.single_choice_dialog_fragment, builder), SingleChoiceSelection
{

    /** Views already looked up by id */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() {
        viewCache.clear()
    }

    @State
    var selectedValue: Int = builder.selectedIndex

    // This flag is not saved state: it starts false on every creation, so the value delivered on
    // the first observe never triggers auto-dismiss.
    private var selectionObserved = false

    private val selectionLiveData = MutableLiveData(builder.selectedIndex)

    override fun getSelection(): MutableLiveData<Int> {
            return selectionLiveData;
        }

    constructor() : this(SingleChoiceDialogBuilder(R.string.empty, itemResIds = arrayOf(), selectedIndex = 0))

    override fun onPositiveClick() {
        //intentionally empty: the default positive action is not performed
    }

    private fun onSelectionChanged(choice: FrgDialogSingleChoice, integer: Int?)
    {
        choice.selectedValue=integer!!
        if (choice.builder.autoDismiss && choice.selectionObserved)
        {
            choice.dialog?.cancel()
        }
        choice.selectionObserved = true;
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Makes auto-dismiss and tap-dismiss exclusive: autoDismiss true gives dismissOnTap false,
        // and this is set before the base setup runs.
        dialogBuilder.dismissOnTap = !builder.autoDismiss

        super.onViewCreated(view, savedInstanceState)

        // Pushes the restored selection into the LiveData, which otherwise starts from
        // builder.selectedIndex.
        this.selection.value = selectedValue

        // Resource ids take precedence over plain strings; if both are null, the list gets no
        // adapter.
        val items : Array<Int>? = this.builder.itemResIds
        if (items != null) {
            view.findViewById<ListView>(R.id.dialogListView).adapter = SingleChoiceDialogAdapter(
                this,
                this,
                view.context,
                items)
        }
        else
        {
            val items : Array<String>? = this.builder.items
            if (items != null) {
                view.findViewById<ListView>(R.id.dialogListView).adapter = SingleChoiceDialogAdapter(
                    this,
                    this,
                    view.context,
                    items)
            }
        }

        val choice = this

        // LiveData delivers its current value as soon as the observer attaches, and
        // selectionObserved skips that first call.
        selection.observe(viewLifecycleOwner) { integer -> choice.onSelectionChanged(choice, integer) }
    }
}
