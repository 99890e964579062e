/*
 * Deprecated list-based counterpart of HabblFragment: it inflates its own layout id, restores
 * toolbarHandling through StateSaver, and forwards menu clicks, pause, resume and configuration
 * changes to that handler. These calls dereference toolbarHandling directly, so it must stay
 * non-null from construction through restore. onViewCreated binds the list app bar. It then either
 * installs the handler on the HabblActivity through initListToolbar or passes it to a tagged
 * HabblFragment.
 */
package de.zenvimex.logistics.habbl.work;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import butterknife.BindView;
import com.habbl.R;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.android.material.appbar.AppBarLayout;

import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

@Deprecated
public abstract class HabblListFragment extends ListFragment {
    /**
     * Layout resource inflated in onCreateView; 0 yields no view at all.
     */
    private int layoutId;

    private Unbinder unbinder;

    @BindView(R.id.app_bar_list_fragment) public AppBarLayout appBarLayout;

    /**
     * Only setupMenu assigns this, so onResume passes null to the handler until setupMenu has run.
     */
    private Menu menu;

    @State public ToolbarHandling toolbarHandling;

    /**
     * Package-private and separate from HabblFragment.noAnimations; setting one does not affect
     * the other.
     */
    static boolean noAnimations;

    private String fragmentTag;

    public HabblListFragment(int contentLayoutId, ToolbarBuilder builder) {
        super();
        this.fragmentTag = null;
        this.layoutId = contentLayoutId;

        this.toolbarHandling = new ToolbarHandling(builder);
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (noAnimations) {
            // zero-length animation so the transition is skipped
            Animation noAnimation = new Animation() {};
            noAnimation.setDuration(0);
            return noAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. Returning null for
        // 0 also skips ListFragment's default list view, since super is not called.
        if (this.layoutId != 0) {
            return inflater.inflate(this.layoutId, container, false);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler is consulted first, and the default runs only if it did not consume the id.
        return this.toolbarHandling.dispatchMenuItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        this.toolbarHandling.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.toolbarHandling.onResume(this.menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        StateSaver.saveInstanceState(this, outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.toolbarHandling.onConfigurationChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        // Without a tag, the list toolbar is built here and this handler becomes the activity's
        // active one.
        if (this.fragmentTag == null) {
            this.toolbarHandling.initListToolbar(this);
            ((HabblActivity) requireActivity()).toolbarHandling = this.toolbarHandling;
        }
        else {
            // The tagged case accepts only a HabblFragment. It copies that fragment's old colors,
            // replaces its handler, and builds the toolbar with initToolbar against that fragment
            // rather than initListToolbar.
            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);

            if (fragment instanceof HabblFragment) {
                if (((HabblFragment) fragment).toolbarHandling != null) {
                    this.toolbarHandling.getToolbarBuilder().setColors(((HabblFragment) fragment).toolbarHandling.getToolbarBuilder().getColors());
                }
                ((HabblFragment) fragment).toolbarHandling = this.toolbarHandling;
                ((HabblFragment) fragment).toolbarHandling.initToolbar((HabblFragment) fragment);
            }
        }
    }

    /**
     * Records the menu for the next onResume before updating it through the handler.
     */
    public void setupMenu(int menuID, Menu menu, MenuInflater inflater) {
        this.menu = menu;
        this.toolbarHandling.updateMenu(menuID, menu);
    }
}
