/*
 * Shows the stored linkages whose state is requested or linked in a RecyclerView, with an
 * empty-page icon when there are none. Each load queries the database inside a transaction and
 * hands the result to LinkageAdapter, which diffs it against the rows already shown. Loads run
 * when the view is created and whenever the observed data changes. Pull-to-refresh starts a
 * RefreshLinkageTask, whose completion listener stops the refresh spinner.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragmentDataObservable
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import java.lang.ref.WeakReference

class FrgLinkageList : HabblFragmentDataObservable<Linkage>(R.layout.frg_linkage_list, ToolbarBuilder(scrollViewResId = R.id.recyclerView, expandable = false, toolbarType = 1, horizontalMarginRes = R.dimen.card_view_margin_horizontal, toolbarColors = ToolbarColors.createForTheme(1)).withTitleResource(R.string.txt_linkages), Linkage::class.java) {
    /**
     * Created once with an empty list, so the same adapter instance is reattached in onViewCreated
     * and keeps its rows when the view is recreated.
     */
    private val adapter = LinkageAdapter(this, mutableListOf<Linkage>())
    /**
     * requireView throws when there is no view, so these getters work only while the view exists;
     * swipeRefreshLayout yields null instead.
     */
    private val emptyPageIcon: EmptyPageIcon get() = requireView().findViewById(R.id.emptyPageIcon)
    private val swipeRefreshLayout: SwipeRefreshLayout? get() = view?.findViewById(R.id.swipeRefreshLayout)
    private val recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

    override fun onDataChanged() {
        loadLinkages()
    }

    private fun loadLinkages() {
        var linkages: List<Linkage> = mutableListOf()
        App.database.executeTransaction { linkages = queryLinkages(it) }
        // INVISIBLE rather than GONE keeps the icon's layout space reserved.
        emptyPageIcon.visibility = if (linkages.isEmpty()) View.VISIBLE else View.INVISIBLE

        adapter.updateList(linkages)
    }

    /**
     * Selects rows whose state is Requested or Linked, ordered ascending by the state column, so
     * Declined, Blocked, Deleted and None rows are left out.
     */
    private fun queryLinkages(it: DatabaseWrapper) = SQLite.select().from(Linkage::class.java)
            .where(Linkage_Table.linkageStateProperty.eq(LinkageState.Requested))
            .or(Linkage_Table.linkageStateProperty.eq(LinkageState.Linked))
            .orderBy(Linkage_Table.linkageStateProperty, true).queryList(it)

    fun openDetail(linkage: Linkage) {
        (activity as HabblActivity?)?.showFragment(R.id.content_frame, FrgLinkageDetail.createWithLinkage(linkage), true, false)
    }

    override fun onStop() {
        super.onStop()
        // Stops a spinner that is still running when the fragment leaves the screen, because the
        // refresh task may finish later.
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.clearAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout?.setOnRefreshListener { onRefreshRequested(this) }
        swipeRefreshLayout?.isEnabled = true

        val layoutManager = LinearLayoutManager(activity)

        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        loadLinkages()
    }

    private fun onRefreshRequested(list: FrgLinkageList) {
        list.refresh()
    }

    private fun refresh() {
        // The weak reference keeps the pending task from holding the fragment; if the fragment is
        // collected first, the listener does nothing.
        val callback = WeakReference(this)
        val onPostExecuteListener = RefreshLinkageTask.OnPostExecuteListener { callback.get()?.swipeRefreshLayout?.isRefreshing = false }
        val logic = IdentityLogic.getInstance(App.instance)
        RefreshLinkageTask(onPostExecuteListener).execute(logic, null, null)
    }
}
