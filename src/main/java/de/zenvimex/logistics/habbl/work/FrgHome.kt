/*
 * Drives the home screen's five cards (orders, chat, tasks, linkage, dispositions) from the local
 * database. onResume registers five DBFlow listeners, sends a broadcast, wires each card's click
 * to a drawer destination and refreshes every card; onPause removes the same listeners. Each
 * refresh method runs its queries inside App.database.executeTransaction and keeps the results in
 * atomic holders. It then posts a runOnUiThread block that writes the number and type of a
 * HomeCardView. The listeners re-run the matching refresh methods whenever rows change, and all
 * card views are looked up through viewCache, which onDestroyView empties.
 */
package de.zenvimex.logistics.habbl.work

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.habbl.R
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.sql.language.Method
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.chat.SumQueryModel
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.database.chat.Chat
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table
import de.zenvimex.logistics.habbl.work.dispo.Disposition
import de.zenvimex.logistics.habbl.work.dispo.Disposition_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.customviews.HomeCardView
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.linkage.LinkageLogic
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification
import de.zenvimex.logistics.habbl.work.toolbar.TitlePadding
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Toolbar shows the menu icon, a 16-unit title with 16dp start padding and colors from theme 3,
 * and has battery optimization enabled.
 */
class FrgHome : HabblFragment(
    R.layout.frg_home,
    ToolbarBuilder(
        iconRes = GoogleIconFontModule.Icon.gif_menu,
        reactOnSwipe = true,
        showKeyboard = true,
        showNavigationIcon = true,
        showSearch = false,
        titleSize = 16,
        titlePadding = TitlePadding(
            dpToPx(16),
            dpToPx(0),
            dpToPx(0)
        ),
        toolbarColors = ToolbarColors.createForTheme(3),
        batteryOptimizationEnable = true
    )
) {
    /**
     * caches views looked up by id
     */
    private var viewCache = mutableMapOf<Int, View?>()

    /**
     * Only unregisters when the fragment is currently a subscriber of the default EventBus.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is emptied and lookups after a
     * new view is created hit findViewById again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Removes exactly the five listeners registered in onResume, so database changes no longer
     * trigger card refreshes while the fragment is paused.
     */
    override fun onPause() {
        DirectModelNotifier.get().unregisterForModelChanges(Configuration::class.java, configurationModelChangedListener)
        DirectModelNotifier.get().unregisterForModelStateChanges(Chat::class.java, chatListener)
        DirectModelNotifier.get().unregisterForModelStateChanges(ServerNotification::class.java, notificationListener)
        DirectModelNotifier.get().unregisterForModelStateChanges(Linkage::class.java, linkageListener)
        DirectModelNotifier.get().unregisterForModelStateChanges(Disposition::class.java, dispositionListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        DirectModelNotifier.get().registerForModelChanges(Configuration::class.java, configurationModelChangedListener)
        DirectModelNotifier.get().registerForModelStateChanges(Chat::class.java, chatListener)
        DirectModelNotifier.get().registerForModelStateChanges(ServerNotification::class.java, notificationListener)
        DirectModelNotifier.get().registerForModelStateChanges(Linkage::class.java, linkageListener)
        DirectModelNotifier.get().registerForModelStateChanges(Disposition::class.java, dispositionListener)

        // Sends a broadcast whose action string comes from the app resources, on every resume.
        activity?.sendBroadcast(Intent(App.get().getString(R.string.intent_habbl_broadcast)))
        // Runs after the listeners are registered, so the cards are loaded once here and then kept
        // current by the listeners.
        setupCards()
    }

    /**
     * Each click target is looked up through the cache, and a card that is missing from the layout
     * gets no listener. The refresh calls then fill in the card contents in one pass.
     */
    private fun setupCards() {
        findCachedView(R.id.cardOrders) {
            this?.setOnClickListener { view -> openOrders(view) }
        }
        findCachedView(R.id.cardChat) {
            this?.setOnClickListener { view -> openChat(view) }
        }
        findCachedView(R.id.cardTasks) {
            this?.setOnClickListener { view -> openTasks(view) }
        }
        findCachedView(R.id.cardLinkage) {
            this?.setOnClickListener { view -> openLinkage(view) }
        }
        findCachedView(R.id.cardDispositions) {
            this?.setOnClickListener { view -> openDispositions(view) }
        }
        refreshUserName()
        refreshOrders()
        refreshChat()
        resetLinkageCard()
        refreshTasks()
        refreshDispositions()
    }

    /**
     * The navigation helpers ignore the clicked view and ask ActMain to open the matching drawer
     * item, and nothing happens when the fragment has no activity.
     */
    private fun openOrders(view: View) {
        (activity as ActMain?)?.navigateToItem(null, R.id.drawer_item_orders)
    }

    private fun openChat(view: View) {
        (activity as ActMain?)?.navigateToItem(null, R.id.drawer_item_chat)
    }

    private fun openTasks(view: View) {
        (activity as ActMain?)?.navigateToItem(null, R.id.drawer_item_tasks)
    }

    private fun openLinkage(view: View) {
        (activity as ActMain?)?.navigateToItem(null, R.id.drawer_item_linkage)
    }

    private fun openDispositions(view: View) {
        (activity as ActMain?)?.navigateToItem(null, R.id.drawer_item_dispo)
    }

    //region home-card actions

    private fun refreshUserName() {
        // The toolbar title is the first and last name, and the subtitle is the user id delivered
        // later through the requestUserId callback.
        val userData = HabblAccount.getInstance().loadUserData()
        userData.requestUserId(context) { userId ->
            toolbarHandling.toolbarBuilder.withTitle("${userData.firstName} ${userData.lastName}").withSubTitle(userId).notifyHandling()
        }
    }

    /**
     * The chat card shows the summed unread count and picks its type from it: if any unread
     * message exists the type is 1, if chats exist but none are unread it is 0, and with no chats
     * it is -1. For example, two chats with 0 and 3 unread give number 3 and type 1.
     */
    private fun refreshChat() {
        val chatNotEmpty = AtomicBoolean()
        val unreadMessages = AtomicReference<Any>()
        App.database.executeTransaction { db ->
            chatNotEmpty.set(
                SQLite.select().from(Chat::class.java).querySingle(db)!=null
            )
            // The SUM is aliased as "count" so that it maps onto SumQueryModel.count.
            unreadMessages.set(
                SQLite.select(
                    Method.sum(
                        Chat_Table.unreadMessagesProperty
                    ).`as`(
                        "count"
                    )
                ).from(Chat::class.java).queryCustomSingle(SumQueryModel::class.java)
            )
        }
        activity?.runOnUiThread {
            findCachedView(R.id.cardChat) {
                (this as HomeCardView?)?.number = (unreadMessages.get() as SumQueryModel?)!!.count.toInt()
                (this as HomeCardView?)?.type =
                    when {
                        (unreadMessages.get() as SumQueryModel?)!!.count > 0 -> 1
                        chatNotEmpty.get() -> 0
                        else -> -1
                    }
            }
        }
    }

    /**
     * Only the number is reset to 0, and the card's type is left as it was.
     */
    private fun resetLinkageCard() {
        findCachedView(R.id.cardLinkage) {
            (this as HomeCardView?)?.number = 0
        }
    }

    /**
     * The task count adds requested linkages to configurations that are neither accepted nor
     * declined. lastChangeTime is the newest modification time among the qualifying linkages and
     * those open configurations, or 0 when nothing qualifies. The card is then marked new unless
     * the stored tasks check time is at or after that time.
     */
    private fun refreshTasks() {
        val taskCount = AtomicLong()
        val lastChangeTime = AtomicLong()
        App.database.executeTransaction { db ->
            taskCount.set(LinkageLogic.instance.countRequestedLinkages().toLong())
            taskCount.set(taskCount.get() + SQLite.selectCountOf().from(Configuration::class.java).where(
                Configuration_Table.acceptedProperty.isNull(), Configuration_Table.declinedProperty.isNull()
            ).count(db))
            // The timestamp queries are skipped when there are no tasks, because lastChangeTime is
            // only read for a non-zero count.
            if (taskCount.get() > 0) {
                // A linkage qualifies if it is Requested, or Linked with its current type equal to
                // the requested type, or Linked with a different type and confirmDowngrade set.
                // Results are sorted newest first, so querySingle returns the most recently
                // modified one.
                val linkage = SQLite.select().from(Linkage::class.java).where(Linkage_Table.linkageStateProperty.eq(LinkageState.Requested))
                    .or(OperatorGroup.clause().and(Linkage_Table.linkageStateProperty.eq(LinkageState.Linked))
                        .and(Linkage_Table.currentLinkageTypeProperty.eq(Linkage_Table.requestedLinkageTypeProperty)))
                    .or(OperatorGroup.clause().and(Linkage_Table.linkageStateProperty.eq(LinkageState.Linked))
                        .and(Linkage_Table.currentLinkageTypeProperty.notEq(Linkage_Table.requestedLinkageTypeProperty))
                        .and(Linkage_Table.confirmDowngradeProperty.eq(true)))
                    .orderBy(Linkage_Table.modificationDateProperty, false).querySingle(db)
                lastChangeTime.set(linkage?.modificationDate?.time ?:0L)
                val configuration = SQLite.select().from(Configuration::class.java).where(
                    Configuration_Table.acceptedProperty.isNull(), Configuration_Table.declinedProperty.isNull()
                ).orderBy(Configuration_Table.modificationDateProperty, false).querySingle(db)

                // Keeps the later of the two times: a linkage at 1000 and a configuration at 1500
                // give 1500, while a configuration at 800 leaves 1000.
                if ((configuration?.modificationDate?.time
                        ?: 0L) > lastChangeTime.get()
                ) {
                    lastChangeTime.set(configuration?.modificationDate?.time ?: 0L)
                }
            }
        }
        activity?.runOnUiThread {
            findCachedView(R.id.cardTasks) {
                (this as HomeCardView?)?.number = taskCount.get().toInt()
                if (taskCount.get() == 0L) {
                    (this as HomeCardView)?.type = -1
                } else {
                    (this as HomeCardView)?.type = 1
                    // With check time 1200 and lastChangeTime 1500 the indicator stays visible.
                    // Once the check time reaches 1500 or more, it is hidden.
                    if (SharedPrefs.getInstance().tasksCheckTime.get() >= lastChangeTime.get()) {
                        (this as HomeCardView).findViewById<AppCompatImageView>(R.id.hcv_active_indicator).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Orders are configurations that are not declined, have no measuringPointDone value and are
     * not pending deletion, whether or not they are accepted. A count of 0 gives type -1, and any
     * other count gives type 1.
     */
    private fun refreshOrders() {
        val orderCount = AtomicLong()
        App.database.executeTransaction { db ->
            orderCount.set(
                SQLite.selectCountOf()
                    .from(Configuration::class.java)
                    .where(
                        Configuration_Table.declinedProperty.isNull(),
                        Configuration_Table.measuringPointDoneProperty.isNull(),
                        Configuration_Table.pendingDeletionProperty.eq(false)
                    ).count(db)
            )
        }
        activity?.runOnUiThread {
            findCachedView(R.id.cardOrders) {
                (this as HomeCardView?)?.number = orderCount.get().toInt()
                (this as HomeCardView?)?.type =
                    when {
                        orderCount.get() == 0L -> -1
                        else -> 1
                    }
            }
        }
    }

    /**
     * The number counts every disposition, but the change time only considers rows with dispoType
     * 1. It takes the newest millis, or 0 if there are none.
     */
    private fun refreshDispositions() {
        val dispocount = AtomicLong()
        val lastChange = AtomicLong()
        App.database.executeTransaction { db ->
            dispocount.set(SQLite.selectCountOf().from(Disposition::class.java).count(db))
            val lastDisposition = SQLite.select().from(Disposition::class.java)
                .where(Disposition_Table.dispoType.eq(1))
                .orderBy(Disposition_Table.millis, false).querySingle(db)
            lastChange.set(lastDisposition?.millis ?: 0L)
        }
        activity?.runOnUiThread {
            findCachedView(R.id.cardDispositions) {
                (this as HomeCardView?)?.number = dispocount.get().toInt()
                // For example, a check time of 500 and a latest change of 700 give type 1. A check
                // time of 700 or later gives type 0, and an empty table also gives type 0.
                if (dispocount.get() > 0L) {
                    //only mark as new if the last dispo-check was before the last data-refresh
                    if (SharedPrefs.getInstance().dispositionCheckTime.get() >= lastChange.get()) {
                        (this as HomeCardView)?.type = 0
                    } else {
                        (this as HomeCardView)?.type = 1
                    }
                } else {
                    (this as HomeCardView)?.type = 0
                }
            }
        }
    }
    //endregion

    //region helper

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findCachedView(viewId: Int, onSuccess: View?.() -> Unit) {
        // getOrPut treats a stored null as absent, so a view that was not found is looked up again
        // on the next call. The block only runs for a non-null view, so `this` inside it is never
        // null.
        viewCache.getOrPut(viewId) { view?.findViewById(viewId) }?.run { onSuccess(this) }
    }

    //endregion

    //region database

    private val configurationModelChangedListener = object : DirectModelNotifier.ModelChangedListener<Configuration> {
        // Configuration rows feed both the order count and the task count, so both cards are
        // refreshed for row changes and for whole-table changes.
        override fun onModelChanged(model: Configuration, action: BaseModel.Action) {
            refreshOrders()
            refreshTasks()
        }

        override fun onTableChanged(modelClass: Class<*>?, action: BaseModel.Action) {
            refreshOrders()
            refreshTasks()
        }
    }

    /**
     * Each refresh posts its view changes through runOnUiThread itself, so the listeners call the
     * refresh methods directly.
     */
    private val chatListener = DirectModelNotifier.OnModelStateChangedListener<Chat> { model, action -> refreshChat() }

    /**
     * Server notification changes only re-run the tasks card.
     */
    private val notificationListener = DirectModelNotifier.OnModelStateChangedListener<ServerNotification> { model, action -> refreshTasks() }

    private val linkageListener = DirectModelNotifier.OnModelStateChangedListener<Linkage> { model: Linkage, action: BaseModel.Action -> refreshTasks() }

    private val dispositionListener = DirectModelNotifier.OnModelStateChangedListener<Disposition> { model: Disposition, action: BaseModel.Action -> refreshDispositions() }
}
