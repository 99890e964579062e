/*
 * Abstract base fragment that owns a ToolbarHandling built from a ToolbarBuilder and forwards menu
 * creation, item clicks, pause, resume and configuration changes to it, each guarded against a
 * null handler. elementId and toolbarHandling survive recreation through StateSaver, saved in
 * onSaveInstanceState and restored in onCreate. onViewCreated binds the app bar with ButterKnife.
 * It then either installs the handler on the hosting HabblActivity or, when a fragment tag was set
 * first, hands it to the tagged HabblFragment and builds that fragment's toolbar. When
 * ContextHelper holds no context, Globals.emptyPair records the element id and class of the
 * fragment on screen.
 */
package de.zenvimex.logistics.habbl.work;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import com.habbl.R;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.android.material.appbar.AppBarLayout;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.List;

public abstract class HabblFragment extends Fragment {
    /**
     * Static, so it is shared by every instance: when true, each enter and exit transition is
     * replaced by a zero-length animation.
     */
    public static boolean noAnimations;
    private Unbinder unbinder;

    @BindView(R.id.app_bar) public AppBarLayout appBarLayout;

    /**
     * Last menu passed to onCreateOptionsMenu or setupMenu and handed to the toolbar handler on
     * resume; it is null until one of those has run.
     */
    protected Menu menu;

    /**
     * Tag of another fragment whose toolbar this one drives; it only takes effect if set before
     * onViewCreated, and it is not saved, so after recreation it is null unless set again.
     */
    protected String fragmentTag;

    @State public String elementId;
    @State public ToolbarHandling toolbarHandling;

    /**
     * Passing contentLayoutId lets Fragment inflate the view itself; the second constructor leaves
     * view creation to the subclass.
     */
    public HabblFragment(int contentLayoutId, ToolbarBuilder builder) {
        super(contentLayoutId);

        this.elementId = null;
        this.fragmentTag = null;

        this.toolbarHandling = new ToolbarHandling(builder);
    }

    public HabblFragment(ToolbarBuilder builder) {
        this.elementId = null;
        this.fragmentTag = null;

        this.toolbarHandling = new ToolbarHandling(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and overwrites the constructor's elementId and toolbarHandling
        // with the saved values; on a first start the bundle is null and the constructor values
        // stay.
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if (noAnimations) {
            // zero-length animation so the transition is skipped
            Animation noAnimation = new Animation() {};
            noAnimation.setDuration(0);
            return noAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        this.menu = menu;
        if (this.toolbarHandling != null) {
            this.toolbarHandling.prepareMenu(menu, this);
        }
    }

    /**
     * Only delegates, so the view is the layout from the first constructor, or null when the
     * second constructor was used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // unbinder is null if onViewCreated never ran; unbinding clears appBarLayout, and it
        // happens here in onDestroy, not when the view is destroyed.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        if (this.toolbarHandling != null) {
            processed = this.toolbarHandling.dispatchMenuItem(item.getItemId());
        }
        // The handler gets the first chance, and the framework default runs only if it did not
        // consume the item id.
        return processed || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.toolbarHandling != null) {
            this.toolbarHandling.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.toolbarHandling != null) {
            this.toolbarHandling.onResume(this.menu);
        }

        // With no context held, the shared Globals.emptyPair records which element and fragment
        // class are on screen.
        if (!ContextHelper.instance.hasContext()) {
            Globals.emptyPair = new Pair<>(this.elementId, this.getClass());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle is filled before super runs.
        StateSaver.saveInstanceState(this, outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.toolbarHandling != null) {
            this.toolbarHandling.onConfigurationChanged();
        }
    }

    public void resetToolbar() {
        if (this.toolbarHandling != null) {
            this.toolbarHandling.reset();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns appBarLayout from R.id.app_bar; the returned unbinder is released in onDestroy.
        this.unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        // Without a tag, this fragment owns its toolbar and becomes the activity's active handler;
        // the cast throws if the host is not a HabblActivity.
        if (this.fragmentTag == null) {
            if (this.toolbarHandling != null) {
                this.toolbarHandling.initToolbar(this);
            }
            ((HabblActivity) requireActivity()).toolbarHandling = this.toolbarHandling;
        }
        else {
            // With a tag, the tagged HabblFragment inherits this handler. Its old colors are
            // copied into this builder first so they carry over, then its handler is replaced and
            // the toolbar is built against it. If the tag finds nothing or some other fragment
            // type, nothing happens.
            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);

            if (fragment instanceof HabblFragment) {
                if (this.toolbarHandling != null && ((HabblFragment) fragment).toolbarHandling != null) {
                    this.toolbarHandling.getToolbarBuilder().setColors(((HabblFragment) fragment).toolbarHandling.getToolbarBuilder().getColors());
                }
                ((HabblFragment) fragment).toolbarHandling = this.toolbarHandling;

                if (this.toolbarHandling != null) {
                    this.toolbarHandling.initToolbar((HabblFragment) fragment);
                }
            }
        }
    }

    public void setupMenu(int menuID, Menu menu, MenuInflater inflater) {
        this.menu = menu;
        if (this.toolbarHandling != null) {
            this.toolbarHandling.updateMenu(menuID, menu);
        }
    }

    public void setElementId(String elementId) {
        // Before RESUMED, or while ContextHelper holds a context, only the field is stored.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || ContextHelper.instance.hasContext()) {
            this.elementId = elementId;
            return;
        }

        Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (activity instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            // Only when this fragment is the last entry in the current activity's fragment list is
            // Globals.emptyPair updated as well; every branch sets elementId.
            if (!fragments.isEmpty() && fragments.get(fragments.size() - 1) == this) {
                this.elementId = elementId;
                Globals.emptyPair = new Pair<>(this.elementId, this.getClass());
            }
            else {
                this.elementId = elementId;
            }
        }
        else {
            this.elementId = elementId;
        }
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }
}
