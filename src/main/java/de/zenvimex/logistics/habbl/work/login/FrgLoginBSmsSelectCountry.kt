/*
 * Shows a searchable list of countries for the SMS login step and lets the user narrow it by
 * typing. The full country map comes in through setCountries, possibly before the view exists, so
 * it is stored and bound in onViewCreated or right away once the fragment is added. The SearchView
 * only exists after onCreateOptionsMenu inflates the menu; it is restyled there, and each text
 * change rebuilds a filtered, sorted CountriesAdapter. The last query and the list's scroll offset
 * are kept in fields so they can be restored when the menu or view comes back.
 */
package de.zenvimex.logistics.habbl.work.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.kotlinextension.setRecyclerDivider
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import java.util.Locale
import java.util.TreeMap

@SuppressLint("ValidFragment")
class FrgLoginBSmsSelectCountry : HabblFragment(
    R.layout.frg_login_b_sms_select_country,
    ToolbarBuilder(isShowToolbarBackButton = false, isLockToolbar = true, lockedView = R.id.rvLoginBSmsSelectCountryCountriesList, isExpanded = false, isHabblIconVisible = false)
),
    SearchView.OnQueryTextListener {

    /**
     * Vertical offset saved in onPause and reapplied in onResume and when the menu is rebuilt;
     * starts at 0.
     */
    private var scrollPosition = 0

    /**
     * Unfiltered map whose keys are matched by the search; while it is null, any query yields an
     * empty list.
     */
    private var countries: Map<String, String>? = null

    var callingFragment: HabblFragment? = null
    /**
     * Last text seen by onQueryTextChange, used by onCreateOptionsMenu to reopen the search field
     * with that text.
     */
    var query: String? = null
        private set

    /**
     * Assigned only in onCreateOptionsMenu, so the null-checked calls on it elsewhere do nothing
     * before the menu exists.
     */
    var searchView: SearchView? = null
        private set

    /**
     * Finds AppCompat's internal SearchView children by their library ids and restyles them; it
     * must run after searchView is assigned.
     */
    private fun styleSearchView() {
        searchView?.apply searchView@{
            // On focus, the status bar and toolbar both switch to the primary_05 attribute; on
            // blur, the colors are rebuilt from ToolbarColors.createForTheme(1). Each branch calls
            // refreshToolbar so the change shows at once.
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    toolbarHandling.toolbarBuilder.colors.apply {
                        statusBarColors = (
                            intArrayOf(R.attr.color_primary_05_themed, R.attr.color_primary_05_themed)
                        )
                        toolBarColors = (
                            intArrayOf(R.attr.color_primary_05_themed, R.attr.color_primary_05_themed)
                        )
                    }
                    toolbarHandling.refreshToolbar()
                } else {
                    toolbarHandling.toolbarBuilder.colors = ToolbarColors.createForTheme(1)
                    toolbarHandling.refreshToolbar()
                }
            }

            findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text).apply {
                context?.let {
                    setHintTextColor(Globals.resolveAttrData(it, R.attr.color_textMediumEmphasis_themed))
                    setHint(getString(R.string.txt_choose_country))
                    // getDimension returns pixels, which is why the size unit is COMPLEX_UNIT_PX.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.headline7Size).toFloat())
                }
            }

            // Margins and padding on the edit frame are zeroed so the text sits directly beside
            // the magnifier icon.
            findViewById<LinearLayout>(androidx.appcompat.R.id.search_edit_frame).apply {
                (layoutParams as LinearLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                }
                setPadding(0, 0, 0, 0)
            }

            findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon).apply {
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                val drawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_search_white_24dp
                )?.apply {
                    // The drawable is mutated and wrapped before tinting, so the tint does not leak
                    // into other users of the same resource.
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(mutate()),
                        Globals.resolveAttrData(context, R.attr.color_on_surface_background_themed)
                    )
                }
                // The same tinted drawable goes to both the inline magnifier and the collapsed
                // search button, so the two icons match.
                val searchButton = this@searchView.findViewById<View?>(androidx.appcompat.R.id.search_button) as ImageView
                setImageDrawable(drawable)
                searchButton.setImageDrawable(drawable)
                layoutParams.leftMargin = 0
                // The 16dp left padding inside a 40dp-wide icon is mirrored by the close button's
                // 16dp right padding.
                setPadding(dpToPx(16), 0, 0, 0)
                layoutParams.width = dpToPx(40)
            }

            findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn).apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_clear_black_opac54_24dp
                    )
                )
                setPadding(0, 0, dpToPx(16), 0)
            }
        }
    }

    /**
     * The map is stored even when the fragment is not added, so onViewCreated can bind it later. A
     * null map leaves the current adapter in place. The full list is bound regardless of any
     * active query.
     */
    fun setCountries(countries: Map<String, String>?) {
        this.countries = countries
        if (!isAdded) {
            return
        }
        // The adapter swap is posted to the UI thread so callers on other threads can use this
        // method.
        activity?.runOnUiThread {
            if (countries != null) {
                val countriesAdapter =
                    CountriesAdapter(countries, this@FrgLoginBSmsSelectCountry)
                view?.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
                    ?.apply { adapter = countriesAdapter }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu)
        menu.findItem(R.id.action_search).apply {
            setTitle(R.string.txt_choose_country)
            this@FrgLoginBSmsSelectCountry.searchView = actionView as SearchView
            searchView?.apply {
                styleSearchView()
                view?.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)?.scrollY = scrollPosition
                // The text listener is attached only at the end of this method, so restoring the
                // query here does not refilter the list.
                this@FrgLoginBSmsSelectCountry.query?.let {
                    setQuery(it, false)
                    isFocusable = true
                    isIconified = false
                    requestFocus()
                }
                // keep the keyboard out of fullscreen extract mode
                imeOptions = imeOptions or 268435456
            }
        }

        // Attached last, after styling and query restore are done.
        searchView?.setOnQueryTextListener(this)
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
            ?.let { scrollPosition = it.scrollY }
    }

    /**
     * Keys are lowercased in the default locale and matched as substrings; values are not
     * searched. For example, "ger" keeps "Germany" and also "Algeria". An empty string keeps every
     * key. The TreeMap orders the result alphabetically by key.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        val countriesMap = TreeMap<String, String>()

        countries?.forEach {
            val (key, value) = it
            if (key.lowercase(Locale.getDefault())
                    .contains(newText.lowercase(Locale.getDefault()))
            ) countriesMap[key] = value
        }

        val countriesAdapter = CountriesAdapter(countriesMap, this)
        view?.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
            ?.apply { adapter = countriesAdapter }
        // Stored after filtering so that a recreated menu can restore the same text.
        query = newText
        return true
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
            .apply { scrollY = scrollPosition }
    }

    /**
     * Clearing focus hides the keyboard and fires the focus listener, which resets the toolbar
     * colors; returning true marks the submit as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        searchView?.clearFocus()
        return true
    }

    /**
     * Binds any countries that arrived before the view existed, then sets the layout manager and
     * divider.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        countries?.let {
            val countriesAdapter = CountriesAdapter(it, this)
            view.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
                .apply { adapter = countriesAdapter }
        }

        context?.let {
            val linearLayoutManager = LinearLayoutManager(it)
            view.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
                .apply { layoutManager = linearLayoutManager }
            view.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList).setRecyclerDivider(R.drawable.partly_list_divider_small, R.attr.color_base_themed)
        }

        // Tapping the list clears the search focus, which also restores the normal toolbar colors.
        view.findViewById<RecyclerView>(R.id.rvLoginBSmsSelectCountryCountriesList)
            .setOnClickListener {
                searchView?.clearFocus()
            }

        // Without this call, onCreateOptionsMenu is never called and no SearchView is created.
        setHasOptionsMenu(true)
    }

}
