/*
 * Shows a news entry that carries a configuration, and lets the user accept or decline it through
 * a confirmation dialog. Binding stores the entry's configuration and then runs the inherited
 * binding. While the configuration's accepted value is still null, the accept and decline labels
 * open the dialog. On OK the item is marked as just read, and if the configuration has an element,
 * navigation runs. The "swap to order" preference sets the dialog's initial checkbox state and is
 * written again after navigation that follows an acceptance.
 */
package de.zenvimex.logistics.habbl.work.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.FrgHome
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.element.FrgConfigurations
import de.zenvimex.logistics.habbl.work.element.FrgElement
import de.zenvimex.logistics.habbl.work.element.IConfiguration
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs

class NewsConfigurationVh(itemView: View, newsAdapter: NewsAdapter, actMain: ActMain) : IConfiguration(itemView, newsAdapter, actMain) {
    /**
     * App settings: swapToOrder is read when the accept dialog opens and written after navigation
     * that follows an acceptance.
     */
    private val prefs = SharedPrefs.getInstance(Prefs.AppSettings)

    init {
        // Themed once at creation, because the background does not depend on the bound item.
        val configurationSchuelerFrame = itemView.findViewById<ConstraintLayout>(de.zenvimex.logistics.habbl.work.R.id.llItemOrderConfigBackgroundLayout)

        configurationSchuelerFrame.setThemedBackground(
            R.drawable.pending_order_border_line,
            R.attr.color_on_surface_background_light_only_15_themed
        )
    }

    /**
     * Only the accept dialog offers the switch checkbox. On decline, swapToElementRequested stays
     * false, and because accepted is false, navigateToConfigurations writes nothing to prefs.
     */
    private fun acceptConfiguration(accepted: Boolean) {
        val title = if (accepted) {
            context.getString(R.string.txt_accept_order)
        } else {
            context.getString(R.string.txt_decline_order)
        }

        // Captured and changed by the checkbox listener; the OK handler reads it at click time, so
        // it holds the last toggle.
        var swapToElementRequested = false

        val activity = actMain
        // With no activity reference no dialog appears and nothing else happens.
        if (activity != null) {
            SimpleAlertDialogBuilder(activity, itemView as ViewGroup, title).apply {
                if (accepted) {
                    swapToElementRequested = prefs.swapToOrder.get()
                    // The list has one item at index 0. It starts checked when the preference is
                    // true, and the listener gets the selected indices, so contains(0) means the
                    // box is checked.
                    setMultiChoiceItems(
                        arrayOf(itemView.context.getString(R.string.txt_swap_to_order)),
                        if (swapToElementRequested) arrayOf(0) else arrayOf()
                    ) { selected ->
                        swapToElementRequested = (selected as IntArray).contains(0)
                    }
                }
                setPositiveButtonDefaultColor(android.R.string.ok) {
                    // OK does nothing when configuration is null. markAsJustRead runs even without
                    // an element, but navigation needs one.
                    configuration?.let {
                        markAsJustRead(accepted)
                        it.element?.let { navigateToConfigurations(swapToElementRequested, it, accepted) }
                    }
                }
                setNegativeButtonDefaultColor(android.R.string.cancel) {}
            }
        }
    }

    fun bindNews(news: News) {
        configuration = news.configuration
        super.bindItem()
    }

    private fun navigateToConfigurations(swapToElement: Boolean, element: Element, accepted: Boolean) {
        // Runs before any fragment work, in both branches.
        configurationsAdapter.setSelectedPosition(adapterPosition)

        if (swapToElement) {
            actMain?.let { activity ->
                val fragmentManager = activity.supportFragmentManager
                try {
                    // A null name with the inclusive flag pops every back stack entry; a failure
                    // is only logged, and the three transactions below still run.
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (ex: Exception) {
                    Logger.warningWithError( NewsConfigurationVh::class.java, "popBackStackImmediate", ex)
                }

                // Three commits in this order stack home, then the configurations list, then the
                // element screen, so Back walks up from the element.
                FrgHome().let {
                    fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, it, it.javaClass.simpleName)
                        .addToBackStack("")
                        .commit()
                }

                FrgConfigurations().let {
                    fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, it, it.javaClass.simpleName)
                        .addToBackStack(it.tag)
                        .commit()
                }

                // The options menu is invalidated before the element screen is committed; its back
                // stack entry is named by elementId.
                FrgElement.newInstance(element.elementId, null).let {
                    activity.invalidateOptionsMenu()
                    fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.content_frame, it, it.javaClass.simpleName)
                        .addToBackStack(element.elementId)
                        .commit()
                }

                // Remembers "switch" only for an acceptance; the else branch remembers "don't
                // switch", again only when accepted.
                if (accepted) prefs.swapToOrder.set(true)
            }
        } else {
            if (accepted) {
                prefs.swapToOrder.set(false)
            }
        }
    }

    /**
     * Listeners are attached only while accepted is null, that is, while the configuration is
     * still undecided.
     */
    override fun updateActionVisibility() {
        super.updateActionVisibility()
        if (configuration?.accepted == null) {
            itemView.findViewById<TextView>(de.zenvimex.logistics.habbl.work.R.id.tvAcceptConfiguration)?.setOnClickListener {
                acceptConfiguration(true)
            }
            itemView.findViewById<TextView>(de.zenvimex.logistics.habbl.work.R.id.tvDeclineConfiguration)?.setOnClickListener {
                acceptConfiguration(false)
            }
        }
    }
}
