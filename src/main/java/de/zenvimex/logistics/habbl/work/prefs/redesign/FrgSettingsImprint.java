/*
 * Shows the imprint text in the shared settings text layout, under a toolbar titled with the
 * imprint string. The constructor passes the layout and a configured toolbar builder to the base
 * fragment. On each resume the settings text view is looked up through a per-fragment view cache,
 * made non-clickable and filled with the imprint string. onDestroyView empties that cache, so
 * views from a destroyed hierarchy are never returned afterwards.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import android.view.View;
import android.widget.TextView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FrgSettingsImprint extends HabblFragment {

    public Map views = new LinkedHashMap();

    public FrgSettingsImprint() {
        super(R.layout.frg_settings_text, createToolbarBuilder().withTitleResource(R.string.txt_imprint));
    }

    /**
     * The builder's defaults, but locked to the scroll container, with a bold collapsed title, the
     * list padding as shadow padding and colour scheme 1.
     */
    private static ToolbarBuilder createToolbarBuilder() {
        ToolbarBuilder builder = new ToolbarBuilder();
        builder.setLockedView(R.id.nestedScrollView);
        builder.setCollapsedTitleTypeface(1);
        builder.setShadowPadding(Integer.valueOf(R.dimen.list_padding_horizontal));
        builder.setColors(ToolbarColors.createForTheme(1));
        return builder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        int textId = de.zenvimex.logistics.habbl.work.R.id.settingsText;
        ((TextView) this.findViewCached(textId)).setClickable(false);
        ((TextView) this.findViewCached(textId)).setText(this.getString(R.string.imprint));
    }

    public void clearViews() {
        this.views.clear();
    }

    /**
     * Returns the cached view for the id, otherwise searches the fragment's current root view. It
     * returns null when there is no root yet or no match. Misses are not cached, so a later lookup
     * tries again.
     */
    public View findViewCached(int id) {
        Map cache = this.views;
        Object cached = cache.get(id);
        if (cached == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            } else {
                View found = rootView.findViewById(id);
                if (found != null) {
                    cache.put(id, found);
                }

                return found;
            }
        } else {
            return (View) cached;
        }
    }


}
