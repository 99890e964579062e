/*
 * Hosts the package-exchange screen: a RecyclerView with one row per exchange item plus a footer
 * row, and a save/discard bar that shows while any item has unsaved edits. onCreateView binds the
 * views, builds a PackExLogic from the restored id or the "PackEx" argument, attaches the adapter,
 * then registers for ElementChangedEvent; onDestroyView undoes the registration and the bindings.
 * Whether back may leave is decided by PackExLogic.canLeave, which can open one of the three
 * dialogs here instead. Edit mode switches the button bar, drawer lock, language change and
 * Globals.isReady together.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Answers ActMain.FragmentOnBackClickInterface through shouldPopOnBack, whose answer comes from
 * PackExLogic.canLeave.
 */
public class FrgPackEx extends HabblFragment implements ActMain.FragmentOnBackClickInterface
{
    @BindView(R.id.btnSave)
    AppCompatButton btnSave;
    @BindView(R.id.btnDiscard)
    AppCompatButton btnDiscard;
    @BindView(R.id.btnsLayout)
    ConstraintLayout btnsLayout;
    @BindView(R.id.recyclerView)
    RecyclerView packExVhItemList;

    private PackExAdapter adapter;
    /**
     * Public because PackExAdapter reads logic.getInputType() when it creates rows; it stays null
     * until onCreateView runs initLogic.
     */
    public PackExLogic logic;

    /**
     * Zero means there is no saved state, so initLogic falls back to the id in the fragment
     * arguments.
     */
    @State
    long packExId;
    /**
     * The view models as they were at save time; initLogic puts them back into the logic so
     * unsaved edits survive recreation.
     */
    @State(ViewModelBundler.class)
    ArrayList<PackExViewModel> pexItems;

    /**
     * Taken from the inflated view in onCreateView; the layout manager and the dialog texts use
     * it.
     */
    private Context context;

    private Unbinder unbinder;

    /**
     * Android recreates fragments through an empty public constructor, so the exchange id is
     * passed through newInstance, not here.
     */
    public FrgPackEx()
    {
        super(R.layout.frg_pack_ex, new ToolbarBuilder()
                .withColorScheme(5)
                .withLockedView(R.id.recyclerView)
                .withIsHabblIconVisible(false));
    }

    /**
     * Builds the language click handler installed in onResume. The handler acts only when the
     * toolbar's menu state exists and is disabled: it shows a warning whose Ignore button allows
     * the language change and dispatches the language menu item again, while Cancel does nothing.
     */
    private HabblToolbarMessage.OnLanguageClickListener createLanguageListener()
    {
        return () ->
        {
            if (this.toolbarHandling.getMenuState() != null && !this.toolbarHandling.getMenuState().isEnabled())
            {
                if (getView() != null)
                {
                    SimpleAlertDialogBuilder dialogBuilder = new SimpleAlertDialogBuilder(
                            this, (ViewGroup) getView(), this.getString(R.string.warning), this.getString(R.string.unsaved_changes_language), false, true);
                    dialogBuilder.setPositiveButtonDefaultColor(R.string.ignore, () ->
                    {
                        this.toolbarHandling.setLanguageChangeAllowed(true);
                        this.toolbarHandling.dispatchMenuItem(R.id.language_change);
                        return null;
                    });
                    dialogBuilder.setNegativeButtonDefaultColor(android.R.string.cancel, () ->
                    {
                        return null;
                    });
                }
            }
        };
    }

    /**
     * Stores the id under "PackEx", the key initLogic reads when no saved packExId exists.
     */
    public static FrgPackEx newInstance(long packexId)
    {
        FrgPackEx frg = new FrgPackEx();
        Bundle args = new Bundle();
        args.putLong("PackEx", packexId);
        frg.setArguments(args);
        return frg;
    }

    /**
     * Restored state comes first: a non-zero packExId means the fragment is being recreated, so
     * the exchange is reloaded by that id and any saved view models replace the freshly loaded
     * ones. Otherwise the argument id is loaded and forceClose is cleared. With neither a saved id
     * nor arguments, nothing is loaded.
     */
    private void initLogic()
    {
        logic = new PackExLogic(this);

        if (packExId != 0)
        {
            logic.load(packExId);

            if (pexItems != null)
            {
                // Replaces the list loadItems just read from the database, keeping edits that were
                // not yet saved.
                logic.setItems(pexItems);
            }
        }
        else if (getArguments() != null)
        {
            logic.load(getArguments().getLong("PackEx"));
            logic.setForceClose(false);
        }
    }

    private void setupList()
    {
        // Declares that item changes never change the RecyclerView's own size, so it can skip full
        // relayouts.
        packExVhItemList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        packExVhItemList.setLayoutManager(layoutManager);

        packExVhItemList.setItemAnimator(new DefaultItemAnimator());

        // The adapter wraps the logic's current items list, so it must be created after initLogic.
        adapter = logic.createAdapter(getActivity());
        packExVhItemList.setAdapter(adapter);
    }

    /**
     * Called after PackExLogic.reloadItems swaps in a new list. The old adapter still holds the
     * old list, so a new adapter is built, and edit mode is turned off because the edits were
     * discarded.
     */
    void resetAdapter()
    {
        setEditMode(false);

        adapter = logic.createAdapter(getActivity());
        packExVhItemList.setAdapter(adapter);
    }

    /**
     * Shown by canLeave when items are pending and none is edited. Ignore sets forceClose, so the
     * back press that follows passes canLeave; Cancel keeps the screen open. Nothing is shown once
     * the view is gone.
     */
    void showForceCloseDialog()
    {
        if (getView() != null)
        {
            SimpleAlertDialogBuilder dialog = new SimpleAlertDialogBuilder(
                    this,
                    (ViewGroup) getView(),
                    this.getString(R.string.notAllDone),
                    context.getString(R.string.txt_force_close_msg),
                    false, true);
            dialog.setPositiveButtonDefaultColor(R.string.ignore, () ->
            {
                logic.setForceClose(true);
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
                return null;
            });
            dialog.setNegativeButtonDefaultColor(R.string.txt_cancel, () ->
            {
                return null;
            });
        }
    }

    /**
     * Shown by canLeave when items are pending and some are edited. Save commits through the
     * logic, which clears every dirty flag, so the back press that follows is judged with no edits
     * left.
     */
    void showSaveOrDiscardDialog()
    {
        if (getView() != null)
        {
            SimpleAlertDialogBuilder dialog = new SimpleAlertDialogBuilder(
                    this,
                    (ViewGroup) getView(),
                    this.getString(R.string.notAllDone),
                    context.getString(R.string.txt_save_changes)
                            + "\n" + context.getString(R.string.txt_force_close_msg),
                    false, true);
            dialog.setPositiveButtonDefaultColor(R.string.txt_save, () ->
            {
                logic.commit();
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
                return null;
            });
            dialog.setNegativeButtonDefaultColor(R.string.txt_cancel, () ->
            {
                return null;
            });
        }
    }

    /**
     * Shown by canLeave when there are edits but no pending items; Save commits and then presses
     * back again.
     */
    void showSaveChangesDialog()
    {
        if (getView() != null)
        {
            SimpleAlertDialogBuilder dialog = new SimpleAlertDialogBuilder(
                    this,
                    (ViewGroup) getView(),
                    this.getString(R.string.unsaved_changes_saved),
                    context.getString(R.string.txt_save_changes),
                    false, true);
            dialog.setPositiveButtonDefaultColor(R.string.txt_save, () ->
            {
                logic.commit();
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
                return null;
            });
            dialog.setNegativeButtonDefaultColor(R.string.txt_cancel, () ->
            {
                return null;
            });
        }
    }

    /**
     * Keeps four things in step: while editing, language change is blocked, the drawer is locked,
     * Globals.isReady is true and the button bar is visible, and all four revert when editing
     * ends. The last adapter position is the footer row. It is notified only outside a layout
     * pass, because RecyclerView rejects adapter updates during layout.
     */
    void setEditMode(boolean editMode)
    {
        toolbarHandling.setLanguageChangeAllowed(!editMode);
        if (getActivity() instanceof ActMain)
        {
            ((ActMain) getActivity()).setDrawerLocked(editMode);
        }
        Globals.isReady = editMode;
        if (editMode)
        {
            btnsLayout.setVisibility(ConstraintLayout.VISIBLE);
            if (!packExVhItemList.isComputingLayout())
            {
                if (adapter != null)
                {
                    // refresh the footer so it makes room for the buttons
                    this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
                }
            }
        }
        else
        {
            btnsLayout.setVisibility(ConstraintLayout.GONE);
            if (!packExVhItemList.isComputingLayout())
            {
                if (adapter != null)
                {
                    this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Edit mode follows whether any item is dirty; nothing happens while the views are unbound and
     * btnsLayout is null.
     */
    void refreshButtons()
    {
        if (btnsLayout != null)
        {
            boolean editMode = logic.hasChangedItems();
            setEditMode(editMode);
        }
    }

    /**
     * Diffs the given list against the adapter's list, then derives edit mode again.
     */
    void refreshItems(ArrayList<PackExViewModel> items)
    {
        this.adapter.updateItems(items);
        refreshButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores packExId and pexItems before onCreateView, where initLogic reads them.
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes first because setupList and setEditMode use the bound views.
        unbinder = ButterKnife.bind(this, mainView);
        context = mainView.getContext();

        initLogic();
        // logic.element is null when no exchange matched the id.
        toolbarHandling.getToolbarBuilder().withTitleFromElement(logic.element);

        setupList();

        // Registration happens after initLogic because a sticky ElementChangedEvent is delivered
        // right away on register and needs the logic. The guard avoids registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        return mainView;
    }

    @Override
    public void onDestroyView()
    {
        Globals.isReady = false;
        // Mirrors the registration in onCreateView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * False keeps the fragment in place; canLeave may show a dialog at the same time.
     */
    @Override
    public boolean shouldPopOnBack()
    {
        return logic.canLeave();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                // Up runs the same canLeave checks and dialogs as back, and returning true stops
                // further menu handling.
                shouldPopOnBack();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Edit mode is derived again from the items on every resume, before the toolbar gets the
        // new language listener and is told to refresh.
        refreshButtons();
        toolbarHandling.getToolbarBuilder().withOnLanguageClickListener(createLanguageListener());
        toolbarHandling.getToolbarBuilder().notifyHandling();
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState)
    {
        // Copies the live state out of the logic so the saver stores the current edits. If the
        // view was never created, logic is null and the values restored earlier are saved
        // unchanged.
        if (logic != null)
        {
            packExId = logic.getPackExId();
            pexItems = logic.getItems();
        }

        StateSaver.saveInstanceState(this, outState);

        super.onSaveInstanceState(outState);
    }

    @OnClick
    public void onClickFabSave()
    {
        // Save button; the logic also closes the screen when the commit validates.
        logic.save();
    }

    @OnClick
    public void onClickFabCancel()
    {
        // Discard button: reloading from the database drops the in-memory edits, and reloadItems
        // also resets the adapter and leaves edit mode.
        logic.reloadItems();
        ToolbarHandling.Companion.update(getActivity());
    }

    /**
     * Sticky, so an event posted before registration is delivered once on register; it runs on the
     * main thread because it updates the adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementChangedEvent event)
    {
        logic.onElementChanged(event);
    }
}
