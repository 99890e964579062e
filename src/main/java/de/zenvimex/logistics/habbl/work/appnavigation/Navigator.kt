/*
 * Turns intents and configuration-change events into screen changes for the activity it is given.
 * analyzeIntent picks one handler by the first extra present; handlers either replace the content
 * fragment or load an Element and walk its parents with findByIds into a Stack, target at the
 * bottom. commitStackFragments then pops that stack root-first, committing one FrgElement per
 * element under its id, sometimes deferred until an opened activity reports back through the
 * lifecycle handler's navigateCallback. closeOverlaysAndNavigate finishes secondary activities,
 * then dismissConfigurationChange pops to the FrgConfigurations entry and runs a pending callback.
 * Globals and the static HabblFragment and HabblActivity flags carry state between calls.
 */
package de.zenvimex.logistics.habbl.work.appnavigation

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import de.zenvimex.logistics.habbl.work.ActJustRead
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.articledetail.FrgArticleDetail
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.chat.FrgChatConversations
import de.zenvimex.logistics.habbl.work.chat.FrgChatSingleConversation
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.chat.Chat
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.dialogs.redesign.FrgDialogUserInput
import de.zenvimex.logistics.habbl.work.dispo.FrgDispo
import de.zenvimex.logistics.habbl.work.element.FrgConfigurations
import de.zenvimex.logistics.habbl.work.element.FrgElement
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent
import de.zenvimex.logistics.habbl.work.events.EventCallback
import de.zenvimex.logistics.habbl.work.events.NavigateToEvent
import de.zenvimex.logistics.habbl.work.gallery.ActGallery
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail
import de.zenvimex.logistics.habbl.work.helper.ActivityLifecycleHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.linkage.FrgLinkageDetail
import de.zenvimex.logistics.habbl.work.linkage.FrgLinkageList
import de.zenvimex.logistics.habbl.work.location.FrgMap
import de.zenvimex.logistics.habbl.work.news.FrgTasks
import de.zenvimex.logistics.habbl.work.packex.FrgPackEx
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsAbout
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsApp
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsCopyright
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsDeveloper
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsImprint
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsLocation
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsMain
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsProfile
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsSupport
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.signature.ActSig
import de.zenvimex.logistics.habbl.work.stacksort.FrgStackSort
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs
import org.greenrobot.eventbus.EventBus
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference

/**
 * Evaluates navigation intents and rebuilds the fragment back stack leading to an element.
 */
class Navigator(
    private var activity: HabblActivity?,
    private val contentView: View?
) {

    /**
     * Callback stored by closeOverlaysAndNavigate and run once, then cleared, at the end of
     * dismissConfigurationChange; a second closeOverlaysAndNavigate before the dismissal
     * overwrites the first callback.
     */
    private var pendingCallback: EventCallback? = null
    /**
     * Set true at the start of dismissConfigurationChange and closeOpenActivities and reset at
     * their ends; exposed read-only through isNavigating.
     */
    private var navigating = false

    /**
     * Walks the lifecycle handler's activity stack and keeps only instances of the six listed
     * classes, in stack order, skipping the activity this navigator holds. The result is what
     * closeOverlaysAndNavigate and closeOpenActivities finish before fragments are rebuilt.
     */
    private fun collectOpenSecondaryActivities(): List<Activity> {
        val lifecycleHandler = App.getInstance().lifecycleHandler
        val activityStack = lifecycleHandler.activityStack
        val result = mutableListOf<Activity>()
        for (current in activityStack) {
            // Compared by equality with the held activity; when activity is null nothing is
            // skipped.
            if (activity == current) continue
            if (current is ActCamera
                || current is ActCodeScanner
                || current is ActGallery
                || current is ActImageDetail
                || current is ActSig
                || current is ActJustRead
            ) {
                result += current
            }
        }
        return result
    }

    /**
     * Maps an element type code to the screen class used as targetClass for navigateStack. Several
     * codes share a class, e.g. 3, 4, 23 and 24 all give ActCodeScanner. Any unlisted code, e.g.
     * 9, returns Navigator::class.java, which is not FrgElement, so navigateStack and
     * commitStackFragments treat it like any non-FrgElement target.
     */
    private fun classForElementType(type: Int): Class<*> {
        return when (type) {
            1, 12 -> FrgMap::class.java
            2 -> FrgArticleDetail::class.java
            3, 4, 23 -> ActCodeScanner::class.java
            5 -> ActCamera::class.java
            6, 7, 13 ->
                CustomDialogFragment::class.java
            8 -> FrgStateComplex::class.java
            14 -> ActSig::class.java
            17 -> FrgPackEx::class.java
            19 -> FrgDialogUserInput::class.java
            22 -> FrgStackSort::class.java
            24 -> ActCodeScanner::class.java
            1000 -> ActGallery::class.java
            1003 ->
                FrgArticleDetail::class.java
            else -> Navigator::class.java
        }
    }

    /**
     * Resolves an Element from a key whose meaning depends on targetClass: for ActImageDetail it
     * is a CameraPicture filename and the picture's own element is returned; for every other class
     * it is an element id, matched only among rows whose context key is "0". A null key returns
     * null without a query, as does a key with no matching row.
     */
    private fun findElementForClass(contextKey: String?, targetClass: String?): Element? {
        var element: Element? = null
        if (contextKey != null) {
            if (targetClass == ActImageDetail::class.java.name) {
                App.getDatabase().executeTransaction { wrapper ->
                    val cameraPicture: CameraPicture? = SQLite.select().from(CameraPicture::class.java)
                        .where(CameraPicture_Table.filenameProperty.eq(contextKey))
                        .querySingle(wrapper)
                    // findElement gets the same transaction wrapper, so both lookups share one
                    // transaction.
                    element = cameraPicture?.findElement(wrapper)
                }
            } else {
                App.getDatabase().executeTransaction { db ->
                    element = SQLite.select().from(Element::class.java)
                        .where(Element_Table.idProperty.eq(contextKey))
                        .and(Element_Table.contextKeyProperty.eq("0"))
                        .querySingle(db)
                }
            }
        }
        return element
    }

    /**
     * Closes overlays, then picks the destination: if Globals.emptyPair holds an element id and a
     * class, and that element (context "0") belongs to the configuration named by
     * "update_configuration", it returns to that element with the stored class; otherwise it opens
     * the element from the "elementid" extra as FrgElement. A null activity aborts before any of
     * this.
     */
    private fun navigateToUpdatedElement(intent: Intent) {
        val targetActivity = activity ?: return
        val fm = targetActivity.supportFragmentManager
        val configuration = intent.getStringExtra("update_configuration")
        val elementId = intent.getStringExtra("elementid")
        // Overlay closing and the pop to the configurations entry are started before the lookups,
        // so the element chain is rebuilt on a cleared back stack.
        closeOverlaysAndNavigate(null, null)
        val elementTo = AtomicReference<Element?>()
        // The first value of Globals.emptyPair is used as an element id string here.
        if (Globals.emptyPair.first != null) {
            App.getDatabase().executeTransaction { db ->
                elementTo.set(
                    SQLite.select().from(Element::class.java)
                        .where(Element_Table.idProperty.eq(Globals.emptyPair.first))
                        .and(Element_Table.contextKeyProperty.eq("0"))
                        .querySingle(db)
                )
            }
        }
        val existingElement = elementTo.get()
        // All three checks must pass. Example: emptyPair ("42", FrgElement) with element 42 in
        // configuration "c1" and extra "c1" returns to element 42; the same pair with extra "c2"
        // falls through to the "elementid" lookup.
        if (Globals.emptyPair.second != null && existingElement != null &&
            existingElement.configurationId == configuration
        ) {
            // The element is both the start of the parent walk and elementTo; with
            // poToConfiguration and checkDisabled false, navigateStack only commits the fragment
            // chain and dispatches no element action.
            navigateToElement(existingElement, fm, Globals.emptyPair.second as Class<*>, false, false, elementTo.get())
        } else {
            val newElementReference = AtomicReference<Element?>()
            App.getDatabase().executeTransaction { db ->
                newElementReference.set(
                    SQLite.select().from(Element::class.java)
                        .where(Element_Table.idProperty.eq(elementId))
                        .and(Element_Table.contextKeyProperty.eq("0"))
                        .querySingle(db)
                )
            }
            val newElement = newElementReference.get()
            // With no matching element, the screen stays as closeOverlaysAndNavigate left it.
            if (newElement != null) {
                navigateToElement(newElement, fm, FrgElement::class.java, false, false, newElement)
            }
        }
    }

    /**
     * Loads the Configuration named by "configurationid"; when none exists it logs and stops.
     * Otherwise ActMain switches to its orders drawer item, and only a configuration with a
     * non-null accepted value continues into navigateToUpdatedElement with the same intent.
     */
    private fun navigateToConfiguration(intent: Intent) {
        val response = AtomicReference(Configuration())
        App.getDatabase().executeTransaction { db ->
            response.set(
                SQLite.select().from(Configuration::class.java)
                    .where(Configuration_Table.idProperty.eq(intent.getStringExtra("configurationid")))
                    .querySingle(db)
            )
        }
        // querySingle returns null for a missing row, which replaces the initial placeholder
        // object, so this check catches an unknown id.
        if (response.get() == null) {
            val configurationId = intent.getStringExtra("configurationid")
            Logger.warningWithError(Navigator::class.java, "config empty -> configId=$configurationId", null)
            return
        }

        val currentActivity = activity
        if (currentActivity is ActMain) {
            // Only ActMain gets the drawer switch; other activity types skip it and still continue
            // below.
            currentActivity.navigateToItem(null, R.id.drawer_item_orders)
        }

        if (response.get()?.accepted != null) {
            navigateToUpdatedElement(intent)
        }
    }

    /**
     * Starts overlay closing and the pop to configurations, then shows FrgTasks as a new content
     * fragment.
     */
    private fun navigateToTasks() {
        closeOverlaysAndNavigate(null, null)
        replaceContentFragment(FrgTasks())
    }

    /**
     * Pops FrgDispo when it is the topmost entry, so returning does not leave it beneath, then
     * shows FrgConfigurations. Only the top entry is checked; a FrgDispo deeper in the stack
     * stays. noAnimations is raised here and stays true afterwards, because replaceContentFragment
     * also ends by setting it true.
     */
    private fun navigateBackFromDispo() {
        HabblFragment.noAnimations = true
        activity?.let { current ->
            val fm = current.supportFragmentManager
            if (fm.backStackEntryCount > 0 &&
                FrgDispo::class.java.simpleName == fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
            ) {
                fm.popBackStackImmediate()
            }
            replaceContentFragment(FrgConfigurations())
        }
    }

    /**
     * Replaces the content without closing overlays or touching the back stack first.
     */
    private fun navigateToLinkageList() {
        replaceContentFragment(FrgLinkageList())
    }

    /**
     * Does nothing when the last fragment in the activity's fragment list is FrgLinkageList or
     * FrgTasks; otherwise closes overlays and replaces content_frame with a FrgLinkageList, using
     * its simple class name as both tag and back-stack name. commitAllowingStateLoss lets the
     * commit go through even after the activity state was saved, at the cost of that state
     * possibly being lost.
     */
    private fun showLinkageListIfAbsent() {
        val fm = activity?.supportFragmentManager ?: return
        val visibleFragments = fm.fragments
        // The last entry of fm.fragments is treated as the top; an empty list means the list
        // screen is shown.
        val top = if (visibleFragments.isNotEmpty()) visibleFragments.last() else null
        if (top is FrgLinkageList || top is FrgTasks) {
            return
        }
        closeOverlaysAndNavigate(null, null)
        val fragment = FrgLinkageList()
        fm.beginTransaction().replace(R.id.content_frame, fragment, FrgLinkageList::class.java.simpleName)
            .addToBackStack(FrgLinkageList::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Same chain rebuild as navigateToNamedElement, but on the parent fragment's child
     * FragmentManager and with elements matched by currentContext instead of "0". If the requested
     * id equals this fragment's own backStackName (and it is not stack navigation), it re-routes
     * through ActMain instead. Otherwise it loads the target (goto) and the element to open
     * (elementTo), reuses an existing back-stack entry for elementTo when there is one, or walks
     * parents up to the top entry or backStackName and hands the stack to navigateStack.
     */
    fun navigateFromFragment(
        intent: Intent,
        previousFragment: HabblFragment?,
        backStackName: String?,
        currentContext: String
    ) {
        var navigateId = intent.getStringExtra("navigate")
        // navigate_type defaults to 2; only 13 means stack navigation. Example: navigate "A" with
        // type 13 opens A itself; without the extra, elementTo becomes A's parent.
        val stackNavigation = intent.getIntExtra("navigate_type", 2) == 13

        if (navigateId == null) return

        // The request names the fragment's own back-stack entry, so navigation leaves this child
        // stack and goes through the activity.
        if (navigateId == backStackName && !stackNavigation) {
            val contextPair = ContextHelper.getInstance().parseContextId(currentContext)
            // When parseContextId returns null the original navigate id is kept.
            if (contextPair != null) {
                navigateId = contextPair.first
            }
            val navigation = Intent(App.getInstance(), ActMain::class.java).apply {
                // CLEAR_TOP together with SINGLE_TOP reuses an existing ActMain instance and hands
                // it the intent instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("navigate", navigateId)
            }
            // Request code 50 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with
            // that code (sendNavigationNotification uses the same code) so only the latest
            // navigate extra is delivered; withImmutableFlag adds the immutability flag.
            PendingIntent.getActivity(
                App.getInstance(),
                50,
                navigation,
                IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)
            ).send()
            return
        }

        // Animations are suppressed while entries are popped and committed below.
        HabblFragment.noAnimations = true
        HabblActivity.isRunning = true
        // All back-stack work uses the previous fragment's child FragmentManager.
        previousFragment?.let { previous ->
            val fm = previous.childFragmentManager
            // Runs queued transactions first so backStackEntryCount and entry names reflect
            // earlier commits.
            fm.executePendingTransactions()

            val elementTo = AtomicReference<Element?>()
            val goto = AtomicReference<Element?>()
            // Both the target and its parent are read in one transaction, both restricted to
            // currentContext.
            App.getDatabase().executeTransaction { db ->
                val element = SQLite.select().from(Element::class.java)
                    .where(Element_Table.idProperty.eq(navigateId))
                    .and(Element_Table.contextKeyProperty.eq(currentContext))
                    .querySingle(db)
                goto.set(element)
                if (stackNavigation) {
                    elementTo.set(element)
                } else {
                    // Without stack navigation the parent is looked up in the same context; a
                    // missing target leaves elementTo null, which later stops the rebuild.
                    element?.let {
                        elementTo.set(
                            SQLite.select().from(Element::class.java)
                                .where(Element_Table.idProperty.eq(it.parentId))
                                .and(Element_Table.contextKeyProperty.eq(currentContext))
                                .querySingle(db)
                        )
                    }
                }
            }

            // lastTag is the name of the top child back-stack entry, or null when the child stack
            // is empty.
            val lastCount = fm.backStackEntryCount
            val lastTag = if (lastCount > 0) fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name else null
            var alreadyOnStack = false
            if (lastTag != null) {
                // elementTo is already on top: no fragment changes, only a sticky NavigateToEvent
                // so the shown screen can react to navigateId.
                if (lastTag == elementTo.get()?.elementId) {
                    EventBus.getDefault().postSticky(NavigateToEvent(navigateId))
                    return
                }
                val backstackCount = fm.backStackEntryCount
                // Searches the whole stack from the bottom for an entry named after elementTo.
                // popBackStackImmediate(name, 0) removes everything above that entry and keeps it.
                // Example: entries [X, P, Q] with elementTo P pops Q and leaves P on top.
                for (index in 0 until backstackCount) {
                    val tag = fm.getBackStackEntryAt(index).name
                    if (tag != null && tag == elementTo.get()?.elementId) {
                        if (elementTo.get() == null) {
                            fm.popBackStackImmediate(backStackName, 0)
                        } else {
                            fm.popBackStackImmediate(elementTo.get()?.elementId, 0)
                            EventBus.getDefault().postSticky(NavigateToEvent(navigateId))
                        }
                        alreadyOnStack = true
                        break
                    }
                }
            }

            if (!alreadyOnStack) {
                // The target goes in first and ancestors are pushed above it, so later popping
                // yields the root first and the target last.
                val stack = Stack<Element?>()
                stack.push(goto.get())
                val finalElement = elementTo.get()
                // Walks up while an elementTo exists and the current element is neither the top
                // entry nor this fragment's backStackName, so screens already on the stack are not
                // added twice. Example: chain T to P to R with lastTag R pushes T, then P, then
                // loads R without pushing it and ends; commitStackFragments then pops P before T.
                while (finalElement != null && goto.get() != null &&
                    goto.get()?.elementId != lastTag &&
                    goto.get()?.elementId != backStackName
                ) {
                    App.getDatabase().executeTransaction { db ->
                        goto.set(Element.findByIds(goto.get()?.parentId, goto.get()?.subId, db))
                    }
                    val current = goto.get()
                    if (current != null) {
                        // The element matching a stop point is not pushed; the loop condition then
                        // ends the walk.
                        if (current.elementId != lastTag && current.elementId != backStackName) {
                            Logger.info(Navigator::class.java, "stack.push %s".format(current.title))
                            stack.push(current)
                        }
                    } else {
                        // The chain ran out without reaching a stop point: pop back to this
                        // fragment's own entry (kept), and goto is now null so the loop ends.
                        fm.popBackStackImmediate(backStackName, 0)
                    }
                }
                if (stack.isNotEmpty()) {
                    val finalTarget = elementTo.get()
                    if (finalTarget != null) {
                        // targetClass comes from elementTo's type; poToConfiguration is false, so
                        // only stackNavigation (as checkDisabled) can lead navigateStack to
                        // dispatch an element action.
                        navigateStack(stack, fm, classForElementType(finalTarget.elementType), false, stackNavigation, finalTarget)
                    }
                }
            }

            // Reached after both the reuse and the rebuild paths; the early return above skips
            // these resets.
            HabblFragment.noAnimations = false
            HabblActivity.isRunning = false
        }
    }

    /**
     * Pops elements root-first and commits one FrgElement per element, each in its own transaction
     * with the element id as back-stack name. The last element popped gets a fragment only when
     * targetClass is FrgElement; for any other target a sticky NavigateToEvent with its id is
     * posted instead. An IllegalStateException stops the loop and is logged, and the content view
     * is made visible in every case.
     */
    private fun commitStackFragments(
        stack: Stack<Element?>,
        fm: FragmentManager,
        targetClass: Class<*>
    ) {
        try {
            while (!stack.empty()) {
                val stackElement = stack.pop()
                if (stackElement != null) {
                    // Reduces to: the stack is now empty and targetClass is not FrgElement.
                    // Example: chain R, P, T with target ActCamera commits R and P as fragments
                    // and only posts the event for T.
                    if (stack.size == 0 && (stack.size != 0 || targetClass.simpleName != FrgElement::class.java.simpleName)) {
                        if (stack.size == 0) {
                            EventBus.getDefault().postSticky(NavigateToEvent(stackElement.elementId))
                        }
                    } else {
                        val fragment = fm.beginTransaction()
                        if (stack.size != 0) {
                            // peek gives the element popped next, which lies one step deeper in
                            // the chain than stackElement, and its id becomes the second
                            // FrgElement argument; it may be null.
                            val parent = stack.peek()
                            fragment.replace(
                                R.id.content_frame,
                                FrgElement.newInstance(stackElement.elementId, parent?.elementId),
                                FrgElement::class.java.simpleName
                            )
                        } else {
                            // The last element, committed only for an FrgElement target, passes
                            // its own id for both arguments.
                            fragment.replace(
                                R.id.content_frame,
                                FrgElement.newInstance(stackElement.elementId, stackElement.elementId),
                                FrgElement::class.java.simpleName
                            )
                        }
                        // Using the element id as back-stack name is what the lastTag comparisons
                        // and popBackStackImmediate(elementId, 0) calls elsewhere match against.
                        fragment.addToBackStack(stackElement.elementId)
                        fragment.commitAllowingStateLoss()
                    }
                } else {
                    // Null entries are logged and skipped; the remaining elements are still
                    // committed.
                    Logger.info(Navigator::class.java, "stackElement == null")
                }
            }
        } catch (e: IllegalStateException) {
            Logger.warningWithError(Navigator::class.java, "NavigateException", e)
        }
        // Undoes the INVISIBLE set by closeOverlaysAndNavigate and closeOpenActivities.
        contentView?.visibility = View.VISIBLE
    }

    /**
     * Adds a FrgConfigurations fragment when none is found by tag, with back-stack name equal to
     * its simple name, the same string dismissConfigurationChange pops back to, so element entries
     * are committed on top of it; then hands over to navigateStack unchanged.
     */
    private fun ensureConfigurationsAndNavigate(
        stack: Stack<Element?>,
        fm: FragmentManager,
        targetClass: Class<*>,
        poToConfiguration: Boolean,
        checkDisabled: Boolean,
        elementTo: Element?
    ) {
        if (fm.findFragmentByTag(FrgConfigurations::class.java.simpleName) == null) {
            val fragmentConfig = FrgConfigurations()
            fm.beginTransaction().replace(R.id.content_frame, fragmentConfig, FrgConfigurations::class.java.simpleName)
                .addToBackStack(FrgConfigurations::class.java.simpleName)
                .commitAllowingStateLoss()
        }
        navigateStack(stack, fm, targetClass, poToConfiguration, checkDisabled, elementTo)
    }

    /**
     * Used by navigateStack for element types 5 and 1000: a gallery target dispatches action 1000,
     * ActImageDetail starts the detail activity directly, and any other class dispatches action 5.
     */
    private fun openElementActivity(c: Class<*>, element: Element) {
        when (c) {
            ActGallery::class.java -> ElementClickHelper.getInstance().dispatchAction(element, 1000)
            ActImageDetail::class.java -> {
                // Without a current activity in the lifecycle handler nothing is started.
                val topActivity = App.getInstance().lifecycleHandler.currentActivity ?: return
                val cameraPicture = AtomicReference<CameraPicture>()
                // The picture is looked up by the filename in the first value of
                // Globals.emptyPair, not by the element; a missing row leaves null, which is
                // passed to createIntent as is.
                App.getDatabase().executeTransaction { db ->
                    cameraPicture.set(
                        SQLite.select().from(CameraPicture::class.java)
                            .where(CameraPicture_Table.filenameProperty.eq(Globals.emptyPair.first))
                            .querySingle(db)
                    )
                }
                val intent = ActImageDetail.createIntent(topActivity, element, cameraPicture.get(), true)
                // During a navigation sequence isRunning is true, so the activity opens without a
                // transition animation.
                if (HabblActivity.isRunning) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                }
                try {
                    // setPackage limits resolution of the intent to this app's own package.
                    intent.setPackage(topActivity.packageName)
                    topActivity.startActivity(intent)
                } catch (activityNotFoundException: ActivityNotFoundException) {
                    Logger.error(Navigator::class.java, "Couldn't start activity", activityNotFoundException)
                }
            }
            else -> ElementClickHelper.getInstance().dispatchAction(element, 5)
        }
    }

    /**
     * Closes secondary activities, pops FrgDispo when it is the top entry so only one remains,
     * then shows a new FrgDispo built from the NAVIGATE_TO_DISPO value, which may be null.
     */
    private fun navigateToDispo(intent: Intent) {
        val navigateId = intent.getStringExtra("NAVIGATE_TO_DISPO")
        HabblFragment.noAnimations = true
        activity?.let { current ->
            closeOpenActivities()
            val fm = current.supportFragmentManager
            if (fm.backStackEntryCount > 0 &&
                FrgDispo::class.java.simpleName == fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
            ) {
                fm.popBackStackImmediate()
            }
            replaceContentFragment(FrgDispo.newInstance(navigateId))
        }
    }

    /**
     * Activity-level counterpart of navigateFromFragment: elements come from context "0", the
     * activity's FragmentManager is used, the walk stops only at the top entry, a broken chain
     * pops back to FrgConfigurations, and the rebuild goes through ensureConfigurationsAndNavigate
     * so FrgConfigurations forms the base.
     */
    private fun navigateToNamedElement(intent: Intent) {
        val navigateId = intent.getStringExtra("navigate")
        val stackNavigation = intent.getIntExtra("navigate_type", 2) == 13
        if (navigateId == null) return

        HabblFragment.noAnimations = true
        HabblActivity.isRunning = true
        activity?.let { currentActivity ->
            val fm = currentActivity.supportFragmentManager
            // Pending transactions are flushed and secondary activities closed before the back
            // stack is read.
            fm.executePendingTransactions()
            closeOpenActivities()

            val elementTo = AtomicReference<Element?>()
            val goto = AtomicReference<Element?>()
            App.getDatabase().executeTransaction { db ->
                val element = SQLite.select().from(Element::class.java)
                    .where(Element_Table.idProperty.eq(navigateId))
                    .and(Element_Table.contextKeyProperty.eq("0"))
                    .querySingle(db)
                goto.set(element)
                if (stackNavigation) {
                    elementTo.set(element)
                } else {
                    element?.let {
                        elementTo.set(
                            SQLite.select().from(Element::class.java)
                                .where(Element_Table.idProperty.eq(it.parentId))
                                .and(Element_Table.contextKeyProperty.eq("0"))
                                .querySingle(db)
                        )
                    }
                }
            }

            // lastTag is the top entry's name, or null for an empty stack, in which case the reuse
            // search is skipped.
            val lastTag = if (fm.backStackEntryCount > 0) fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name else null
            var alreadyOnStack = false
            if (lastTag != null) {
                // elementTo already on top: only the sticky NavigateToEvent is posted and the
                // method returns.
                if (lastTag == elementTo.get()?.elementId) {
                    EventBus.getDefault().postSticky(NavigateToEvent(navigateId))
                    return
                }
                val backstackCount = fm.backStackEntryCount
                for (index in 0 until backstackCount) {
                    val tag = fm.getBackStackEntryAt(index).name
                    if (tag != null && tag == elementTo.get()?.elementId) {
                        if (elementTo.get() == null) {
                            fm.popBackStackImmediate(FrgConfigurations::class.java.simpleName, 0)

                        } else {
                            // Pops everything above the existing elementTo entry, keeping it, then
                            // tells the screen which target to show.
                            fm.popBackStackImmediate(elementTo.get()?.elementId, 0)
                            EventBus.getDefault().postSticky(NavigateToEvent(navigateId))
                        }
                        alreadyOnStack = true
                        break
                    }
                }
            }

            if (!alreadyOnStack) {
                val stack = Stack<Element?>()
                stack.push(goto.get())
                val finalElement = elementTo.get()
                // Only the top entry stops the walk. Example: chain T to P to R (R has no parent)
                // with an empty stack: lastTag is null, so T, P and R are pushed, findByIds then
                // returns null and the loop ends after the pop below; R is committed first.
                while (finalElement != null && goto.get() != null && goto.get()?.elementId != lastTag) {
                    App.getDatabase().executeTransaction { db ->
                        goto.set(Element.findByIds(goto.get()?.parentId, goto.get()?.subId, db))
                    }
                    val current = goto.get()
                    if (current != null) {
                        if (current.elementId != lastTag) {
                            Logger.info(Navigator::class.java, "stack.push %s".format(current.title))
                            stack.push(current)
                        }
                    } else {
                        // The walk passed the root without meeting lastTag: everything above the
                        // FrgConfigurations entry is popped (that entry stays) before the chain is
                        // rebuilt.
                        fm.popBackStackImmediate(FrgConfigurations::class.java.simpleName, 0)
                    }
                }

                if (stack.isNotEmpty()) {
                    val finalTarget = elementTo.get()
                    if (finalTarget != null) {
                        val supportFragmentManager = currentActivity.supportFragmentManager
                        ensureConfigurationsAndNavigate(
                            stack,
                            supportFragmentManager,
                            classForElementType(finalTarget.elementType),
                            false,
                            stackNavigation,
                            elementTo.get()
                        )
                    }
                }
            }

            HabblFragment.noAnimations = false
            HabblActivity.isRunning = false
        }
    }

    /**
     * If the app is not in the foreground, stores a ConfigurationChangedEvent whose callback
     * repeats this same call and returns. Otherwise pushes element and each parent found with
     * findByIds until none is left, target first and root last, and rebuilds through
     * ensureConfigurationsAndNavigate. Unlike the other walks there is no stop entry, so the whole
     * chain is committed above FrgConfigurations.
     */
    private fun navigateToElement(
        element: Element?,
        fm: FragmentManager,
        targetClass: Class<*>,
        poToConfiguration: Boolean,
        checkDisabled: Boolean,
        elementTo: Element?
    ) {
        HabblFragment.noAnimations = true
        HabblActivity.isRunning = true
        val currentElement = AtomicReference(element)
        if (!App.getInstance().lifecycleHandler.isInForeground) {
            // Retry once the activity lifecycle has started again.
            val lastEnabled = Globals.lastConfigurationEvent
            // The previous event's isEnabled is carried over, false when there was none. When this
            // stored event later reaches onConfigurationChanged as the stored one, its callback
            // becomes pendingCallback and runs at the end of dismissConfigurationChange.
            Globals.lastConfigurationEvent = ConfigurationChangedEvent(
                null,
                lastEnabled?.isEnabled ?: false,
                true
            )
            Globals.lastConfigurationEvent?.setCallback(EventCallback {
                navigateToElement(element, fm, targetClass, poToConfiguration, checkDisabled, elementTo)
            })
            return
        }

        val stack = Stack<Element?>()
        // A null start logs once and leaves the stack empty, in which case commitStackFragments
        // only restores visibility.
        do {
            currentElement.get()?.let { current ->
                Logger.info(Navigator::class.java, "stack.push %s".format(current.resolveTitle()))
                stack.push(current)
                App.getDatabase().executeTransaction { db ->
                    currentElement.set(Element.findByIds(current.parentId, current.subId, db))
                }
            } ?: Logger.info(Navigator::class.java, "ElementTo == null")
        } while (currentElement.get() != null)

        ensureConfigurationsAndNavigate(stack, fm, targetClass, poToConfiguration, checkDisabled, elementTo)
        HabblFragment.noAnimations = false
        HabblActivity.isRunning = false
    }

    /**
     * Turns animations on for this single showFragment call and off again after, so it always
     * leaves noAnimations true, whatever it was before.
     */
    private fun replaceContentFragment(fragment: Fragment) {
        HabblFragment.noAnimations = false
        activity?.showFragment(R.id.content_frame, fragment, true, true)
        HabblFragment.noAnimations = true
    }

    /**
     * Hides the content view, stores the callback and raises the flags, then either finishes
     * secondary activities one after another via finishNext and dismisses once all are finished,
     * or pops a top entry named "9" and dismisses, or dismisses straight away. Secondary
     * activities take precedence: when both are present, the "9" entry is not popped here.
     * dismissConfigurationChange restores visibility and the flags.
     */
    private fun closeOverlaysAndNavigate(callback: EventCallback?, event: ConfigurationChangedEvent?) {
        contentView?.visibility = View.INVISIBLE
        pendingCallback = callback
        HabblFragment.noAnimations = true
        HabblActivity.isRunning = true
        val openActivities = collectOpenSecondaryActivities()
        val currentActivity = activity ?: return
        val fm = currentActivity.supportFragmentManager
        val fragmentDispoPresent = try {
            // This checks whether the top back-stack entry is named "9". If so, that entry is
            // popped first, and the configuration dismissal runs after it.
            fm.backStackEntryCount > 0 && "9" == fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
        } catch (aie: ArrayIndexOutOfBoundsException) {
            // An index error while reading the top entry is logged and treated as no such entry.
            Logger.warningWithError(Navigator::class.java, "error Check FrgDispo present", aie)
            false
        }

        if (openActivities.size > 0) {
            App.getInstance().lifecycleHandler.finishNext(openActivities, object : ActivityLifecycleHandler.Callback {
                override fun onActivityFinishing(currentActivity: Activity) {
                    // Each activity being finished gets navigate() when it implements Navigable;
                    // others are only finished.
                    val navigableActivity = currentActivity as? Navigable
                    navigableActivity?.navigate()
                }

                override fun onAllActivitiesFinished() {
                    // Dismissal waits until the handler reports every listed activity finished.
                    dismissConfigurationChange(event)
                }
            })
        } else if (fragmentDispoPresent) {
            fm.popBackStackImmediate()
            dismissConfigurationChange(event)
        } else {
            dismissConfigurationChange(event)
        }
    }

    /**
     * Searches the lifecycle handler's activity stack from its end and replaces the held activity
     * with the first instance of the same class, so the following fragment work uses the instance
     * found there rather than the old reference. A null activity is left as is.
     */
    private fun refreshActivityReference() {
        val current = activity ?: return
        val lifecycleHandler = App.getInstance().lifecycleHandler
        val stack = lifecycleHandler.activityStack.reversed()
        for (activity in stack) {
            if (current.javaClass == activity?.javaClass) {
                this.activity = activity as HabblActivity
                break
            }
        }
    }

    /**
     * Marks navigating, shows the content, refreshes the activity reference, notes whether the top
     * entry is named "9", pops everything above the "FrgConfigurations" entry unless the manager
     * is destroyed or the activity finishing, runs and clears pendingCallback, shows tour updates
     * when the "9" entry had been on top, and resets the flags.
     */
    private fun dismissConfigurationChange(event: ConfigurationChangedEvent?) {
        navigating = true
        contentView?.visibility = View.VISIBLE
        refreshActivityReference()
        val currentActivity = activity ?: return
        val fm = currentActivity.supportFragmentManager
        val fragmentDispoPresent = try {
            // Checked before the pop below, so it reflects the stack as it was when dismissal
            // began.
            fm.backStackEntryCount > 0 && "9" == fm.getBackStackEntryAt(fm.backStackEntryCount - 1).name
        } catch (aie: ArrayIndexOutOfBoundsException) {
            Logger.warningWithError(Navigator::class.java, "error Check Update Dialog present", aie)
            false
        }

        if (!fm.isDestroyed && !currentActivity.isFinishing) {
            try {
                fm.executePendingTransactions()
                // Flag 0 keeps the "FrgConfigurations" entry and removes everything above it; the
                // result is false when nothing was popped.
                val popped = fm.popBackStackImmediate("FrgConfigurations", 0)
                Logger.debug(Navigator::class.java, "popped $popped")
            } catch (ex: IllegalStateException) {
                // An IllegalStateException, for example after the state was saved, keeps a
                // non-null event in Globals.lastConfigurationEvent so onConfigurationChanged can
                // replay it later; callers passing null store nothing.
                Logger.warningWithError(Navigator::class.java, "SavedinstanceState", ex)
                if (event != null) {
                    Globals.lastConfigurationEvent = event
                }
            }
        }

        // Runs after the pop so the callback acts on the configurations screen; clearing it means
        // it runs at most once.
        pendingCallback?.let { callback ->
            callback.onEvent()
            pendingCallback = null
        }

        // Tour updates are shown only if the "9" entry was on top at the start and the activity is
        // neither finishing nor destroyed.
        if (fragmentDispoPresent && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
            ToolbarDialogs.getInstance().showTourUpdatesIfAvailable(currentActivity)
        }
        HabblFragment.noAnimations = false
        HabblActivity.isRunning = false
        navigating = false
    }

    /**
     * Three paths. A non-FrgElement target with poToConfiguration and an elementTo commits the
     * chain, deferred until an opened activity reports back for activity-opening types, then
     * dispatches the element's action or opens its activity. With checkDisabled and an enabled,
     * visible elementTo the same happens with a camera-permission check and a wider set of
     * dispatched types. Every other case only commits the chain.
     */
    private fun navigateStack(
        stack: Stack<Element?>,
        fm: FragmentManager,
        targetClass: Class<*>,
        poToConfiguration: Boolean,
        checkDisabled: Boolean,
        elementTo: Element?
    ) {
        var safeElement = elementTo

        if (targetClass.simpleName != FrgElement::class.java.simpleName && poToConfiguration && safeElement != null) {
            when (safeElement.elementType) {
                // The callback clears itself after one run so a later opened activity does not
                // rebuild the chain again.
                3, 4, 5, 14, 23, 1000 -> {
                    // Build the back stack once the opened activity reports back.
                    App.getInstance().lifecycleHandler.navigateCallback = ActivityLifecycleHandler.OpenedNavigateActivityCallback { _ ->
                        commitStackFragments(stack, fm, targetClass)
                        App.getInstance().lifecycleHandler.navigateCallback = null
                    }
                }
                else -> {
                    commitStackFragments(stack, fm, targetClass)
                }
            }
            // Types not listed return without an action; the chain is already committed or
            // scheduled.
            when (safeElement.elementType) {
                1, 2, 3, 4, 8, 12, 14, 16, 17, 22, 23, 1003 ->
                    ElementClickHelper.getInstance().dispatchAction(safeElement, safeElement.elementType)
                5, 1000 ->
                    openElementActivity(targetClass, safeElement)
                else -> return
            }
            return
        }

        if (checkDisabled && safeElement != null) {
            // A disabled or hidden element gets only the fragment chain and no action.
            if (safeElement.enabled && safeElement.visible) {
                when (safeElement.elementType) {
                    // Without camera permission the chain is committed immediately; with it, the
                    // commit waits for navigateCallback to be invoked.
                    3, 4, 5, 23, 1000 ->
                        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                        ) {
                            commitStackFragments(stack, fm, targetClass)
                        } else {
                            App.getInstance().lifecycleHandler.navigateCallback = ActivityLifecycleHandler.OpenedNavigateActivityCallback { _ ->
                                commitStackFragments(stack, fm, targetClass)
                                App.getInstance().lifecycleHandler.navigateCallback = null
                            }
                        }
                    14 ->
                        App.getInstance().lifecycleHandler.navigateCallback = ActivityLifecycleHandler.OpenedNavigateActivityCallback { _ ->
                            commitStackFragments(stack, fm, targetClass)
                            App.getInstance().lifecycleHandler.navigateCallback = null
                        }
                    else -> commitStackFragments(stack, fm, targetClass)
                }

                when (safeElement.elementType) {
                    // Example: an enabled, visible element of type 9 is committed immediately and
                    // then dispatched with action 9; type 11 is committed but gets no action.
                    1, 2, 3, 4, 6, 7, 8, 9, 10, 12, 13, 14, 16, 17, 19, 20, 22, 23, 24, 1003 ->
                        ElementClickHelper.getInstance().dispatchAction(safeElement, safeElement.elementType)
                    5, 1000 ->
                        openElementActivity(targetClass, safeElement)
                    else -> return
                }
            } else {
                commitStackFragments(stack, fm, targetClass)
            }
        } else {
            commitStackFragments(stack, fm, targetClass)
        }
    }

    val isNavigating: Boolean
        get() = navigating

    /**
     * Silent events dismiss the current toolbar dialog and are either handled now or stored,
     * depending on whether this is the already stored event. Non-silent events act only when
     * Globals.emptyPair holds both an id and a class; they compare the stored element's
     * configuration with the event key.
     */
    fun onConfigurationChanged(event: ConfigurationChangedEvent) {
        if (event.isSilent) {
            ToolbarDialogs.getInstance().dismissCurrentDialog()
            // The != comparison with the stored event separates a new event from a replay of the
            // one kept in Globals.lastConfigurationEvent.
            if (event != Globals.lastConfigurationEvent) {
                // Globals.emptyPair is restored after the branch, so any change made to it while
                // this event is handled is undone.
                val saved = Globals.emptyPair
                EventBus.getDefault().removeStickyEvent(event)
                // When no notification should be shown the event is handled at once: the stored
                // event is cleared and overlays closed with the event's callback as
                // pendingCallback.
                if (!App.getInstance().shouldShowNotification()) {
                    Globals.lastConfigurationEvent = null
                    closeOverlaysAndNavigate(event.getCallback(), null)
                } else {
                    // Otherwise the callback runs immediately and is detached before the event is
                    // stored, so a later replay does not run it twice.
                    event.getCallback()?.onEvent()
                    event.setCallback(null)
                    Globals.lastConfigurationEvent = event
                }

                Globals.emptyPair = saved
            } else {
                val pending = Globals.lastConfigurationEvent
                Globals.lastConfigurationEvent = null
                // Passing the stored event as event lets dismissConfigurationChange store it again
                // if popping throws IllegalStateException.
                closeOverlaysAndNavigate(pending.getCallback(), pending)
            }
        } else if (Globals.emptyPair.first != null && Globals.emptyPair.second != null) {
            // The stored id and class name go through findElementForClass, so for ActImageDetail
            // the id is treated as a picture filename.
            val navigateId = Globals.emptyPair.first
            val targetClassName = (Globals.emptyPair.second as Class<*>).name
            val rootElement = findElementForClass(navigateId, targetClassName)
            activity?.let { current ->
                val fm = current.supportFragmentManager
                val config = AtomicReference<Configuration?>()
                rootElement?.let {
                    App.getDatabase().executeTransaction { db -> config.set(it.getConfiguration(db)) }
                }
                // Without a configuration, because no element was found or none is linked, nothing
                // happens.
                config.get()?.let {
                    // Example: the stored element's configuration has appConfigurationId "k1".
                    // Event key "k1": the sticky event is removed and, if enabled,
                    // navigateToElement runs with poToConfiguration true so navigateStack may
                    // dispatch the element's action. Event key "k2": overlays close and the
                    // configuration "k2" with creationDateGroup and accepted both set is opened.
                    if (rootElement != null && event.getKey() == it.appConfigurationId) {
                        EventBus.getDefault().removeStickyEvent(event)
                        if (event.isEnabled) {
                            navigateToElement(rootElement, fm, Globals.emptyPair.second as Class<*>, true, false, rootElement)
                        }
                    } else if (rootElement == null || it.appConfigurationId != event.getKey()) {
                        closeOverlaysAndNavigate(null, null)
                        val elementAfterConfig = AtomicReference<Configuration?>()
                        App.getDatabase().executeTransaction { db ->
                            elementAfterConfig.set(
                                SQLite.select().from(Configuration::class.java)
                                    .where(Configuration_Table.appConfigurationIdProperty.eq(event.getKey()))
                                    .and(Configuration_Table.creationDateGroupProperty.isNotNull())
                                    .and(Configuration_Table.acceptedProperty.isNotNull())
                                    .querySingle(db)
                            )
                        }
                        elementAfterConfig.get()?.let { startConfiguration ->
                            navigateToElement(startConfiguration.element, fm, FrgElement::class.java, true, false, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the lifecycle handler's last activity is not the held one. It finishes each
     * secondary activity in a plain loop, calling navigate() on Navigable ones first, and restores
     * visibility and the flags right after; unlike closeOverlaysAndNavigate it neither waits for
     * finishing nor pops the back stack.
     */
    fun closeOpenActivities() {
        val lastActivity = App.getInstance().lifecycleHandler.lastActivity
        if (lastActivity != activity) {
            contentView?.visibility = View.INVISIBLE
            HabblFragment.noAnimations = true
            HabblActivity.isRunning = true
            val activities = collectOpenSecondaryActivities()
            navigating = true
            for (act in activities) {
                finishIfNavigable(act)
                act.finish()
            }
            contentView?.visibility = View.VISIBLE
            HabblFragment.noAnimations = false
            HabblActivity.isRunning = false
            navigating = false
        }
    }

    /**
     * The first matching extra wins, in the listed order: an intent with both "configurationid"
     * and "navigate" only reaches navigateToConfiguration. An intent with none of these extras is
     * ignored.
     */
    fun analyzeIntent(intent: Intent) {
        Logger.debug(Navigator::class.java, "analyzeIntent $intent")
        when {
            // Chat message intents are checked first, so they always go to navigateToRequestedView
            // whatever other extras they carry.
            intent.hasExtra("CHATMESSAGE_ID") -> navigateToRequestedView(intent)
            intent.hasExtra("configurationid") -> navigateToConfiguration(intent)
            intent.hasExtra("NAVIGATE_FROM_DISPO") -> navigateBackFromDispo()
            intent.hasExtra("NAVIGATE_FROM_DISPO_NOTIFICATION") -> navigateToLinkageList()
            intent.hasExtra("NAVIGATE_TO_DISPO") -> navigateToDispo(intent)
            intent.hasExtra("new_linkage") -> showLinkageListIfAbsent()
            intent.hasExtra("navigate") -> navigateToNamedElement(intent)
            intent.hasExtra("APP_UPDATE_AVAILABLE") -> activity?.toolbarHandling?.showAppUpdate()
            // A "NAVIGATE_FROM_POPBACKSTACK" extra only arrives here when no chat message id is
            // present; with one it is read by navigateToRequestedView instead.
            intent.hasExtra("NAVIGATE_FROM_POPBACKSTACK") || intent.hasExtra("update_configuration") -> navigateToUpdatedElement(intent)
            intent.hasExtra("debug_info_text") -> navigateToTasks()
        }
    }

    /**
     * Clears the context stack, reads and removes the class, id and click extras, closes secondary
     * activities and shows the screen matching the class name. Settings subpages put
     * FrgSettingsMain below themselves; any other name is resolved to an element and rebuilt
     * through navigateToElement. Any exception is logged and the flags are reset in finally.
     */
    fun navigateToRequestedView(intent: Intent) {
        ContextHelper.getInstance().clearContextStack()
        HabblFragment.noAnimations = true
        HabblActivity.isRunning = true
        try {
            val classToSelect = intent.getStringExtra("NAVIGATE_CLASS_NAME")
            val elementId = intent.getStringExtra("NAVIGATE_FROM_POPBACKSTACK")
            val directClick = intent.getBooleanExtra("click", false)
            // Removing the extras after reading them means analyzeIntent on the same Intent object
            // no longer finds them.
            intent.removeExtra("NAVIGATE_FROM_POPBACKSTACK")
            intent.removeExtra("NAVIGATE_CLASS_NAME")
            intent.removeExtra("click")
            closeOpenActivities()

            when (classToSelect) {
                null -> Logger.debug(Navigator::class.java, "navigateToView className NULL")
                FrgConfigurations::class.java.name -> replaceContentFragment(FrgConfigurations())
                FrgTasks::class.java.name -> replaceContentFragment(FrgTasks())
                FrgLinkageList::class.java.name -> replaceContentFragment(FrgLinkageList())
                FrgLinkageDetail::class.java.name -> elementId?.let {
                    // toLong throws for a non-numeric id; the outer catch logs it and nothing is
                    // shown.
                    replaceContentFragment(FrgLinkageDetail.createWithId(it.toLong()))
                }
                FrgDispo::class.java.name -> replaceContentFragment(FrgDispo())
                FrgChatConversations::class.java.name -> replaceContentFragment(FrgChatConversations())
                FrgChatSingleConversation::class.java.name -> {
                    // Both the chat id and the message id must parse as numbers, and the chat must
                    // exist; otherwise nothing opens.
                    val id = elementId?.toLongOrNull()
                    val messageId = intent.getStringExtra("CHATMESSAGE_ID")?.toLongOrNull()
                    id?.let { chatId ->
                        messageId?.let { mId ->
                            var chat: Chat? = null
                            App.getDatabase().executeTransaction { db ->
                                chat = SQLite.select().from(Chat::class.java)
                                    .where(Chat_Table.idProperty.eq(chatId))
                                    .querySingle(db)
                            }
                            chat?.let { chatObj ->
                                if (Globals.emptyPair?.second == FrgChatConversations::class.java) {
                                    replaceContentFragment(
                                        FrgChatSingleConversation.newInstance(
                                            chatId,
                                            chatObj.archived
                                        )
                                    )
                                } else if (Globals.emptyPair?.second == FrgChatSingleConversation::class.java) {
                                    val oldId = Globals.emptyPair?.first?.toLongOrNull()
                                    // The stored first value is compared with the message id, not
                                    // the chat id; a match leaves the screen unchanged.
                                    if (oldId != null && oldId == mId) {
                                        return@let
                                    } else {
                                        // The top entry is popped before the new conversation is
                                        // added, so conversations do not pile up.
                                        activity?.supportFragmentManager?.popBackStackImmediate()
                                        replaceContentFragment(
                                            FrgChatSingleConversation.newInstance(
                                                chatId,
                                                chatObj.archived
                                            )
                                        )
                                    }
                                } else {
                                    replaceContentFragment(FrgChatConversations())
                                    replaceContentFragment(
                                        FrgChatSingleConversation.newInstance(
                                            chatId,
                                            chatObj.archived
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                FrgSettingsMain::class.java.name -> replaceContentFragment(FrgSettingsMain())
                FrgSettingsDeveloper::class.java.name -> {
                    // FrgSettingsMain is shown first, so each settings subpage sits directly above
                    // the main settings page in the back stack; the same order is used for every
                    // subpage below.
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsDeveloper())
                }
                FrgSettingsAbout::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsAbout())
                }
                FrgSettingsApp::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsApp())
                }
                FrgSettingsCopyright::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsCopyright())
                }
                FrgSettingsImprint::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsImprint())
                }
                FrgSettingsLocation::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsLocation())
                }
                FrgSettingsProfile::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsProfile())
                }
                FrgSettingsSupport::class.java.name -> {
                    replaceContentFragment(FrgSettingsMain())
                    replaceContentFragment(FrgSettingsSupport())
                }
                else -> {
                    // Any other name, activity classes and FrgElement included, is resolved
                    // through findElementForClass; Class.forName throws for a name that does not
                    // exist, which the catch below logs.
                    val element = findElementForClass(elementId, classToSelect)
                    if (element != null) {
                        activity?.let { current ->
                            val fm = current.supportFragmentManager
                            val destination = Class.forName(classToSelect)
                            val elementTo = element
                            // directClick becomes poToConfiguration, so a click request also
                            // dispatches the element's action when the destination is not
                            // FrgElement.
                            navigateToElement(element, fm, destination, directClick, false, elementTo)
                        }
                    } else {
                        Logger.debug(Navigator::class.java, "navigateToView element NULL")
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.error(Navigator::class.java, "navigateToView exception ", ex)
        } finally {
            HabblFragment.noAnimations = false
            HabblActivity.isRunning = false
        }
    }

    companion object {

        /**
         * Needs both "navigate" and "CONTEXT_KEY"; builds the navigation intent through
         * ContextHelper and sends it immediately as a PendingIntent with request code 50,
         * cancelling any earlier one with that code. A null intent or a missing extra sends
         * nothing.
         */
        fun sendNavigationNotification(intent: Intent?) {
            if (intent != null) {
                val navigateId = intent.getStringExtra("navigate")
                val contextKey = intent.getStringExtra("CONTEXT_KEY")
                if (navigateId != null && contextKey != null) {
                    val notificationIntent = ContextHelper.getInstance().createNavigationIntent(
                        navigateId,
                        contextKey,
                        App.getInstance()
                    )
                    PendingIntent.getActivity(
                        App.getInstance(),
                        50,
                        notificationIntent,
                        IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)
                    ).send()
                }
            }
        }

        /**
         * Only calls navigate() on Navigable activities and does not finish them;
         * closeOpenActivities calls finish() right after.
         */
        fun finishIfNavigable(act: Activity) {
            if (act is Navigable) {
                act.navigate()
            }
        }
    }
}
