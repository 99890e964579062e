/*
 * Shows a dialog where the user splits the gap between received and exchanged amounts of a package
 * exchange item into counts per state-based reason. onCreate reads the PackExViewModel from the
 * arguments and loads the item's states and configuration in one transaction. It then builds a
 * ReasonItem per state, seeded with any existing reason count. onViewCreated fills the list and
 * labels, and each value posted to reasonCountLiveData refreshes the tally. onPositiveClick writes
 * the counts back to the view model as added, updated or removed reasons.
 */
package de.zenvimex.logistics.habbl.work.packex.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.BundleCompat
import androidx.lifecycle.MutableLiveData
import com.evernote.android.state.State
import com.habbl.R
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.dialogs.redesign.DialogBuilder
import de.zenvimex.logistics.habbl.work.dialogs.redesign.HabblDialogFragment
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.kotlinextension.getTintedDrawableWrapped
import de.zenvimex.logistics.habbl.work.packex.PackExViewModel
import de.zenvimex.logistics.habbl.work.packex.PackageExchangeType
import java.util.concurrent.atomic.AtomicReference

class FrgPackExReasonDialog : HabblDialogFragment<Int>(
    R.layout.packex_dialog_fragment,
    DialogBuilder(
        R.string.reset_title,
        bottomSheet = false,
        dismissOnTap = true
    )
) {

    /** Views already looked up by id */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Returns the cached view, or looks it up in the current view and caches it. A miss while
     * there is no view returns null and caches nothing.
     */
    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() {
        viewCache.clear()
    }
    // views looked up once and cached until the view is destroyed
    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * This is a second cache, separate from viewCache, and it is cleared in onDestroyView. The
     * cast to T is unchecked, so the caller's type must match the view with that id.
     */
    fun <T: View> findViewById(id: Int): T? {
        views[id]?.let { return it as T }
        val found = view?.findViewById<View>(id) ?: return null
        views[id] = found
        return found as T
    }

    companion object {
        /**
         * The view model travels as a Parcelable under the key "bundle", which onCreate reads
         * back.
         */
        fun newInstance(packExViewModel: PackExViewModel) =
            FrgPackExReasonDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle", packExViewModel)
                }
            }
    }

    @State
    var configuration: Configuration? = null

    @State
    var packExViewModel: PackExViewModel? = null

    @State
    var reasonCnt: Int = 0

    /**
     * Number of units that need a reason, computed in onCreate as received minus exchanged amount.
     */
    @State
    var reasonMissingCnt: Int = 0;

    @State
    var items: ArrayList<ReasonItem> = arrayListOf()

    /**
     * Observed from onStart; each value delivered here updates reasonCnt and the tally label.
     */
    var reasonCountLiveData = MutableLiveData(0)
        private set;

    /**
     * The label takes the error color while fewer reasons than missing units are entered, and the
     * success color otherwise. For example, 2 of 3 gives the error color, and 3 of 3 the success
     * color.
     */
    private fun onReasonCountChanged(integer: Int) {
        reasonCnt = integer;
        findViewById<AppCompatTextView>(R.id.txtReasonCount)?.let {
            it.text = getString(R.string.packex_reason_count, reasonCnt, reasonMissingCnt)
        }
        view?.let { fragmentView ->
            findViewById<AppCompatTextView>(R.id.txtReasonCount)?.let {
                it.setTextColor(Globals.resolveAttrData(
                    fragmentView.context,
                    if (reasonCnt < reasonMissingCnt) R.attr.color_semantic_error_themed else R.attr.color_semantic_success_themed
                ))
            }
        }
    }

    /**
     * Runs inside the transaction opened in onCreate. Results leave through AtomicReference
     * holders because the lambda cannot return them.
     */
    private fun loadKvStatesAndConfiguration(kvStates: AtomicReference<List<KvState>>, packEx: PackageExchangeItem, atomicConfiguration: AtomicReference<Configuration>, databaseWrapper: DatabaseWrapper) {
        kvStates.set(packEx.packageExchange.loadStates(databaseWrapper))
        atomicConfiguration.set(packEx.findElement(databaseWrapper).getConfiguration(databaseWrapper))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-empty list means the state was already restored, so the database is not read
        // again.
        if (items.isEmpty()) {
            arguments?.let { args ->
                val bundle = BundleCompat.getParcelable(args, "bundle", PackExViewModel::class.java)
                packExViewModel = bundle
                if (bundle != null) {
                    bundle.item?.let { packageExchangeItem ->
                        val kvStates = AtomicReference<List<KvState>>()
                        val atomicConfiguration = AtomicReference<Configuration>()
                        App.getDatabase().executeTransaction {
                            loadKvStatesAndConfiguration(kvStates, packageExchangeItem, atomicConfiguration, it)
                        }
                        configuration = atomicConfiguration.get()

                        // Each state gets the count of the existing reason with the same state id,
                        // or 0 if there is none, and the sum seeds the tally. For example, states
                        // A and B with an existing reason of 2 for B give items (A,0) and (B,2)
                        // and a total of 2.
                        var currentCnt: Int = 0;
                        for (kvState in kvStates.get()) {
                            val reasonChangeCnt =
                                bundle.reasons.firstOrNull { it.state.id == kvState.id }?.count ?: 0
                            items.add(ReasonItem(kvState, reasonChangeCnt))
                            currentCnt += reasonChangeCnt
                        }

                        // For example, 10 received and 7 exchanged leave 3 units needing a reason.
                        reasonMissingCnt = bundle.receivedAmount - bundle.exchangedAmount
                        reasonCnt = currentCnt
                        reasonCountLiveData.value = currentCnt
                    }
                }
            }
        }
    }

    /**
     * Writes the list back to the view model per state. A nonzero count without a matching reason
     * adds a new reason. A changed count updates the existing reason: it is removed at 0 and
     * passed to addReason otherwise. Unchanged counts, and zero counts without a reason, do
     * nothing.
     */
    override fun onPositiveClick() {
        packExViewModel?.item?.let {
            for (item in items) {
                var dbReason =
                    packExViewModel?.reasons?.firstOrNull { it?.state?.id == item.kvState.id }

                if (dbReason == null && item.count != 0) {
                    dbReason = PackageExchangeChangeReason();
                    dbReason.item = it;
                    dbReason.state = item.kvState;
                    dbReason.count = item.count;
                    // The new reason records the configuration loaded in onCreate, or null if none
                    // was loaded.
                    dbReason.configId = configuration?.configurationId;
                    packExViewModel?.addReason(dbReason)
                } else if (dbReason != null) {
                    if (dbReason.count != item.count) {
                        dbReason.count = item.count;
                        if (dbReason.count == 0) {
                            packExViewModel?.removeReason(dbReason)
                        } else {
                            packExViewModel?.addReason(dbReason)
                        }
                    }
                }
            }
        }
        super.onPositiveClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onStart() {
        super.onStart()
        // Creates a fresh LiveData seeded with the current count, observed with the fragment as
        // lifecycle owner.
        reasonCountLiveData = MutableLiveData(reasonCnt)
        reasonCountLiveData.observe(this) {
            onReasonCountChanged(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list gets its header, adapter and divider only once the configuration is known;
        // without it, the list has no adapter.
        configuration?.let {
            val header = layoutInflater.inflate(
                R.layout.packex_dialog_fragment_header,
                findViewById<ListView>(R.id.listReasons),
                false
            ) as ViewGroup
            findViewById<ListView>(R.id.listReasons)!!.addHeaderView(header, null, false)
            findViewById<ListView>(R.id.listReasons)!!.adapter =
                PackExReasonsDialogAdapter(view.context, this, items, it)
            findViewById<ListView>(R.id.listReasons)!!.divider =
                getTintedDrawableWrapped(
                    R.drawable.full_list_divider,
                    R.attr.color_base_15_themed,
                    view.context
                )
        }
        packExViewModel?.let {
            // Resolving the type label can open a database transaction for custom types.
            findViewById<AppCompatTextView>(R.id.txtPackexType)?.let { tv ->
                tv.text = PackageExchangeType.getTypeName(it.item)
            }
            findViewById<AppCompatTextView>(R.id.txtReasonMessage)?.let { tv ->
                tv.text = getString(R.string.packex_reason_message, reasonMissingCnt)
            }
            // Sets the same text and color as onReasonCountChanged, so the labels are correct
            // before the LiveData first delivers a value.
            findViewById<AppCompatTextView>(R.id.txtReasonCount)?.let { tv ->
                tv.text = getString(R.string.packex_reason_count, reasonCnt, reasonMissingCnt)
            }
            findViewById<AppCompatTextView>(R.id.txtReasonCount)?.let { tv ->
                tv.setTextColor(Globals.resolveAttrData(
                    view.context,
                    if (reasonCnt < reasonMissingCnt) R.attr.color_semantic_error_themed else R.attr.color_semantic_success_themed
                ))
            }
        }

    }
}
