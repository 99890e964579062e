package de.zenvimex.logistics.habbl.work.location.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

class FrgMapSettings : HabblFragment(
    ToolbarBuilder(
        scrollViewId = R.id.svMapSettingsMapViewContainer,
        hideNavigationDrawer = false,
        toolbarColors = ToolbarColors.fromType(1)
    ).withTitleResource(R.string.txt_map_settings)
) {

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // rootView is kept in a lateinit field so the click handlers set up below can reach the
        // inflated layout; it is only valid after this line runs.
        rootView = inflater.inflate(R.layout.frg_map_settings, container, false)

        // The map type list is only set up when both the RecyclerView and a Context exist;
        // otherwise the screen shows no type choices.
        rootView.findViewById<RecyclerView>(R.id.rvMapViewTypes)?.let { recyclerView ->
            context?.let { currentContext ->
                recyclerView.setHasFixedSize(true)
                val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                recyclerView.layoutManager = linearLayoutManager

                // If the divider drawable cannot be loaded, the list is shown without dividers.
                ContextCompat.getDrawable(currentContext, R.drawable.small_space_list_divider)?.let { divider ->
                    val dividerItemDecoration = DividerItemDecoration(context, linearLayoutManager.orientation).apply { setDrawable(divider) }
                    recyclerView.addItemDecoration(dividerItemDecoration)
                }

                // The adapter reads the saved map type once, in its constructor, so it has to be
                // created after the preferences are available.
                recyclerView.adapter = MapViewTypeAdapter(currentContext)
            }
        }

        rootView.findViewById<SwitchCompat>(R.id.swShowTrafficLayer)?.apply {
            // A tap anywhere on the row is passed to the switch, so the switch toggles and its
            // listener stores the new value, just as a direct tap would.
            rootView.findViewById<View>(R.id.clShowTrafficLayer)?.setOnClickListener { onRootLayoutClick(this, it) }

            // The saved value is applied before the listener is attached, so restoring it does not
            // write it back to preferences.
            isChecked = SharedPrefs.getInstance().showTrafficLayer.get()
            setOnCheckedChangeListener { button, value -> saveTrafficLayerSetting(button, value) }
        }

        return rootView
    }

    private fun onRootLayoutClick(trafficSwitch: SwitchCompat, view: View) {
        trafficSwitch.performClick()
    }

    // Every toggle is stored immediately; there is no separate save step.
    private fun saveTrafficLayerSetting(button: CompoundButton, value: Boolean) {
        SharedPrefs.getInstance().showTrafficLayer.set(value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
