/*
 * Screen that reads the saved accounts once when it is created. It shows an empty-state text when
 * there are none and otherwise lists them in a vertical RecyclerView whose rows each bind one
 * account. The list is not reloaded while the screen stays open.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

/**
 * Lists the accounts saved on the device storage (SaveAccountLogic); picking one logs in with it
 * (VhSavedAccount calls SaveAccountLogic.loginWithAccount, which closes this screen).
 */
class ActSavedAccountsList : HabblActivity(
    R.layout.act_saved_accounts_list,
    ToolbarBuilder().withLockedView(R.id.rvSavedAccounts).withTitleResource(R.string.txt_saved_accounts)
) {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val accounts = SaveAccountLogic.instance.getSavedAccounts(this)
        // The ?. calls skip the step when the layout lacks the view, instead of throwing.
        findViewById<View>(R.id.tvSavedAccountsEmpty)?.visibility = if (accounts.isEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvSavedAccounts)?.apply {
            layoutManager = LinearLayoutManager(this@ActSavedAccountsList)
            adapter = SavedAccountsAdapter(accounts)
        }
    }

    private class SavedAccountsAdapter(private val accounts: List<AccountDataJsonModel>) : IRecyclerViewAdapter() {
        override fun setSelectedPosition(position: Int) {
            // Selecting a row only redraws it; this adapter stores no selection.
            notifyItemChanged(position)
        }

        /**
         * Left empty because rows are bound by onBindViewHolder from the account list, not from a
         * Configuration.
         */
        override fun bindItem(position: Int, configuration: Configuration?) {
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder =
            VhSavedAccount(LayoutInflater.from(parent.context).inflate(R.layout.item_saved_account, parent, false) as ViewGroup)

        /**
         * The cast holds because onCreateViewHolder only ever creates VhSavedAccount rows.
         */
        override fun onBindViewHolder(holder: IViewHolder, position: Int) {
            (holder as VhSavedAccount).bindAccount(accounts[position])
        }

        override fun getItemCount(): Int = accounts.size
    }
}
