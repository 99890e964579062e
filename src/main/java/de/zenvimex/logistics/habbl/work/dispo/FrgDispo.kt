/*
 * Shows the dispositions for one company, merging dispositions found by a barcode scan (held in
 * memory) with those stored in the database for that company. Companies come from a Company →
 * Principal → Linkage join limited to linked linkages. The spinner is shown only when there are
 * several, and every change of company reloads the list, requests a download and cancels that
 * company's notification. A scan result arrives through onActivityResult and is looked up on a
 * background thread across all companies. Database change listeners are registered in onStart and
 * removed in onStop, and they refresh the dispositions or reload the companies.
 */
package de.zenvimex.logistics.habbl.work.dispo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.android.state.State
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.habbl.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.actionBar
import com.mikepenz.iconics.utils.colorRes
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.database.Company_Table
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.database.Principal
import de.zenvimex.logistics.habbl.work.database.Principal_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CheckSelfDispoNotificationAsync
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

import kotlin.concurrent.thread

class FrgDispo : HabblFragment(
        R.layout.frg_dispo,
        ToolbarBuilder(
                scrollViewId = R.id.recyclerView,
                showHomeButton = false,
                horizontalPadding = R.dimen.list_padding_horizontal,
                toolbarColors = ToolbarColors.createForTheme(1)
        ).withTitleResource(R.string.drivers_disposition)) {

    /**
     * Company whose dispositions are shown; null means only scanned dispositions are listed,
     * unfiltered. onViewCreated overwrites it from the arguments on every view creation.
     */
    @State
    var selectedCompany: Company? = null

    /**
     * Companies with a linked linkage, as last loaded by loadCompanies. Spinner positions index
     * straight into this list.
     */
    @State
    var companyList = ArrayList<Company>()

    /**
     * Copy of what the adapter was last given by showDispositions.
     */
    @State
    var list = ArrayList<Disposition>()

    /**
     * Result of the latest barcode lookup across all companies. It is replaced on each scan, never
     * appended to, and is not stored in the database by this class.
     */
    @State
    var scannedDispositions = ArrayList<Disposition>()

    private val adapter = DispoAdapter(this)

    /**
     * Both listeners are added in onStart and removed in onStop, so no change callbacks reach the
     * fragment while it is stopped.
     */
    private val dispositionListener = DirectModelNotifier.OnModelStateChangedListener<Disposition> { model, action -> onDispositionChanged(model, action) }
    private val linkageListener = DirectModelNotifier.OnModelStateChangedListener<Linkage> { model, action -> onLinkageChanged(model, action) }

    companion object {

        /**
         * The principal id is stored under "id", and loadSelectedCompany matches that value
         * against Company.name.
         */
        fun newInstance(principalId: String?): FrgDispo {
            val fDispo = FrgDispo()
            val arguments = Bundle()
            arguments.putString("id", principalId)
            fDispo.arguments = arguments
            return fDispo
        }
    }

    /**
     * Three cases: no company hides the spinner and clears the selection, one company hides it and
     * selects that company, and two or more fill the spinner with company websites.
     */
    private fun updateCompanySpinner() {
        // Shown up front; showDispositions hides it again once a non-empty list is displayed.
        view!!.findViewById<EmptyPageIcon>(WorkR.id.emptyPageIcon).visibility=View.VISIBLE
        if (companyList.isEmpty()) {
            view!!.findViewById<AppCompatSpinner>(WorkR.id.companySpinner).visibility=View.GONE
            view!!.findViewById<View>(WorkR.id.companySpinnerDivider).visibility=View.GONE
            selectCompany(null)
            return
        }

        if (companyList.size == 1) {
            view!!.findViewById<AppCompatSpinner>(WorkR.id.companySpinner).visibility=View.GONE
            view!!.findViewById<View>(WorkR.id.companySpinnerDivider).visibility=View.GONE
            selectCompany(companyList[0])
            return
        }

        val items = companyList.map { it.website }
        val spinner = view!!.findViewById<AppCompatSpinner>(WorkR.id.companySpinner)
        val adapter = ArrayAdapter<String>(spinner.context, R.layout.simple_spinner_dropdown_item, items)
        spinner.adapter = adapter
        // The position is resolved against companyList when the callback fires, so it must stay in
        // step with the items built above.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                selectCompany(companyList[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Keeps a previous selection if that company is still listed (found by Company's equals).
        // Otherwise it falls back to the first entry and clears the selection until the spinner
        // reports a choice.
        if (companyList.contains(selectedCompany) && companyList.size > 1) {
            spinner.setSelection(companyList.indexOf(selectedCompany))
        } else {
            spinner.setSelection(0)
            selectCompany(null)
        }
    }

    /**
     * refreshDispositions posts its UI work itself, so this can run off the UI thread.
     */
    private fun onDispositionChanged(model: Disposition, action: BaseModel.Action?) {
        refreshDispositions()
    }

    private fun onLinkageChanged(model: Linkage, action: BaseModel.Action?) {
        // Posted to the UI thread because reloading companies rebuilds the spinner views.
        activity?.runOnUiThread {
            reloadCompaniesOnUiThread()
        }
    }

    private fun reloadCompaniesOnUiThread() {
        loadCompanies()
    }

    /**
     * With a barcode, the lookup starts on a new thread and the method returns without a download.
     * Without one, the self-dispo download runs only when a company is given.
     */
    private fun loadOnlineData(selectedCompany: Company?, barcode: String?) {
        if (barcode != null && thread {
                    val found = ArrayList<Disposition>()
                    // Every listed company is queried for the barcode, not only the selected one;
                    // a null result adds nothing.
                    companyList.forEach { found.addAll(DispositionLogic.getInstance().loadDispositionsByScan(it, barcode, System.currentTimeMillis()) ?: ArrayList()) }
                    scannedDispositions = found
                    activity?.runOnUiThread {
                        refreshDispositions()
                        view?.findViewById<RecyclerView>(WorkR.id.dispositionRecyclerView)?.scrollToPosition(0)
                        val root = view as? ViewGroup
                        // Exactly one hit opens its dialog directly. Zero or several hits just
                        // show the list, scrolled to the top.
                        if (scannedDispositions.size == 1 && root != null) DispositionLogic.getInstance().openDialog(activity as HabblActivity, adapter, scannedDispositions[0], this@FrgDispo, root)
                    }
                } != null) return
        if (selectedCompany != null) {
            DispositionLogic.getInstance().downloadSelfDispoForCompany(selectedCompany, System.currentTimeMillis(), null)
        }
    }

    private fun startScanner() {
        // Launches from the app's current activity rather than this fragment. If that activity is
        // not an AppCompatActivity, nothing starts.
        val activity = App.getInstance().lifecycleHandler.currentActivity

        val intent = Intent(activity, ActCodeScanner::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("scantype", Scantype.RESULT.name)

        if (activity is AppCompatActivity) {
            try {
                // Limits the intent to this app's own package.
                intent.setPackage(activity.getPackageName())

                // Request code 4 is the value onActivityResult checks for.
                activity.startActivityForResult(intent, 4)
            } catch (e: ActivityNotFoundException) {
                Logger.error(FrgDispo::class.java, "Couldn't start activity for result", e)
            }
        }
    }

    private fun updateProgress(loading: Boolean) {
        view!!.findViewById<ProgressBar>(WorkR.id.progressBar).isIndeterminate = loading
        view!!.findViewById<ProgressBar>(WorkR.id.progressBar).visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with request code 4 that carry a "ScannedValue" extra are handled. Anything
        // else, including a cancelled scan without data, is ignored.
        if (requestCode == 4 && data != null && data.hasExtra("ScannedValue")) {
            val scannedValue = data.getStringExtra("ScannedValue")
            // Dropping the arguments leaves a later onViewCreated with no id to restore the
            // company from.
            setArguments(null)
            loadOnlineData(selectedCompany, scannedValue)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val fab = view.findViewById<FloatingActionButton>(WorkR.id.scanButton)
        fab.setOnClickListener { onScanClick(it) }

        val iconicsDrawable = IconicsDrawable(view.context, HabblIconFontModule.Icon.hif_barcode).apply {
            colorRes = R.color.white
            actionBar()
        }
        fab.setImageDrawable(iconicsDrawable)

        val args = arguments

        // Resolves the preselected company before loadCompanies below, so updateCompanySpinner can
        // keep it selected.
        App.getDatabase().executeTransaction { wrapper -> loadSelectedCompany(args, wrapper) }

        val recyclerView = view.findViewById<RecyclerView>(WorkR.id.dispositionRecyclerView)
        recyclerView.adapter = adapter

        val llm = LinearLayoutManager(activity)
        recyclerView.layoutManager = llm
        recyclerView.setHasFixedSize(true)

        // The progress bar follows the shared loading state for as long as the view lifecycle
        // lasts.
        DispositionLogic.getInstance().loadingState.observe(viewLifecycleOwner, { loading -> updateProgress(loading!!) })

        loadCompanies()
    }

    private fun onScanClick(view : View) { startScanner() }

    private fun loadSelectedCompany(args: Bundle?, wrapper: DatabaseWrapper) {
        // Yields null when no company's name equals the argument.
        selectedCompany = SQLite.select().from(Company::class.java).where(Company_Table.name.eq(args?.getString("id"))).querySingle(wrapper)
    }

    /**
     * Sets the field first, because refreshDispositions reads selectedCompany rather than a
     * parameter.
     */
    private fun selectCompany(company: Company?) {
        selectedCompany = company
        refreshDispositions()
        loadOnlineData(company, null)
        company?.let { CheckSelfDispoNotificationAsync.cancelNotification(company.nameHashCode()) }
    }

    private fun loadCompanies() {
        // The holder carries the query result out of the transaction lambda. It is read right
        // after executeTransaction, which runs its lambda before returning.
        val atomicCompanyList = AtomicReference<Any>()

        App.getDatabase().executeTransaction { wrapper -> queryCompanies(atomicCompanyList, wrapper) }

        companyList = ArrayList(atomicCompanyList.get() as Collection<Company>)
        updateCompanySpinner()
    }

    private fun queryCompanies(atomicCompanyList: AtomicReference<Any>, wrapper: DatabaseWrapper) {
        // A company is listed once per matching principal/linkage row, so every result passes
        // through the inner joins with state Linked.
        atomicCompanyList.set(
                SQLite.select(
                        Property.allProperty(Company::class.java)
                ).from(Company::class.java)
                        .join(Principal::class.java, Join.JoinType.INNER).on(Company_Table.principalId.withTable().eq(Principal_Table.id.withTable()))
                        .join(Linkage::class.java, Join.JoinType.INNER).on(Principal_Table.linkageId.withTable().eq(Linkage_Table.id.withTable()))
                        .where(Linkage_Table.state.eq(LinkageState.Linked))
                        .queryList(wrapper))
    }

    /**
     * Example: scanned ids {A, B} for the company plus database ids {B, C} give A, B, C, with B
     * taken from the scan.
     */
    private fun refreshDispositions() {
        val dispositions = AtomicReference<MutableList<Disposition>>(ArrayList())

        val company = selectedCompany
        if (company != null) {
            // Scanned dispositions are matched to the company by owningIdentityPrincipalId equal
            // to company.name.
            dispositions.get().addAll(scannedDispositions.filter { disposition -> disposition.owningIdentityPrincipalId == company.name })
            App.getDatabase().executeTransaction { wrapper -> mergeDispositions(dispositions, company, wrapper) }
        } else {
            dispositions.get().addAll(scannedDispositions)
        }

        activity?.runOnUiThread {
            showDispositions(dispositions)
        }
    }

    /**
     * dispositions1 and dispositions.get() are the same list. The filter completes before addAll,
     * so it only skips ids that were already in the list before the merge.
     */
    private fun mergeDispositions(dispositions: AtomicReference<MutableList<Disposition>>, company: Company, wrapper: DatabaseWrapper) {
        val dispositions1 = dispositions.get()
        // Database rows are matched by companyName instead of the principal field used for scanned
        // ones.
        val databaseDispositions = SQLite.select().from(Disposition::class.java)
                .where(Disposition_Table.companyName.eq(company.name))
                .queryList(wrapper)
        dispositions1.addAll(
                databaseDispositions.filter { disposition ->
                    dispositions.get().firstOrNull { it.id == disposition.id } == null
                }
        )
    }

    private fun showDispositions(dispositions: AtomicReference<MutableList<Disposition>>) {
        view?.findViewById<EmptyPageIcon>(WorkR.id.emptyPageIcon)?.visibility=(if (dispositions.get().isEmpty()) View.VISIBLE else View.GONE)
        // The copy keeps the saved state separate from the list the caller built.
        list = ArrayList(dispositions.get())
        adapter.replaceList(list)
    }

    override fun onResume() {
        super.onResume()

        val sharedPrefs = SharedPrefs.getDefault()
        // Records when the user last viewed the dispositions.
        sharedPrefs.dispositionCheckTime.set(System.currentTimeMillis())
    }

    override fun onStart() {
        super.onStart()

        DirectModelNotifier.get().registerForModelStateChanges(Disposition::class.java, dispositionListener)
        DirectModelNotifier.get().registerForModelStateChanges(Linkage::class.java, linkageListener)
    }

    override fun onStop() {
        super.onStop()

        DirectModelNotifier.get().unregisterForModelStateChanges(Disposition::class.java, dispositionListener)
        DirectModelNotifier.get().unregisterForModelStateChanges(Linkage::class.java, linkageListener)
    }
}
