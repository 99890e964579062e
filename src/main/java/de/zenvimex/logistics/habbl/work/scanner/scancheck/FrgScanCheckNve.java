/*
 * List fragment for one page of the scanner's check screen. It loads CheckListModel rows for its
 * page type from the activity's ScanLogic, shows them through CheckAdapter, and commits edits when
 * the floating OK button is pressed. The hosting ActCodeScanner supplies scanLogic, the spinner
 * handler and the OK button, so reloadTableData does nothing until onViewCreated has found the
 * activity. The items list is shared with the adapter: CheckAdapter.updateToolbar drives fabOk,
 * Globals.isReady and selectAll, and setupMenu reads selectAll to draw the check-all icon. Saving
 * runs in database transactions, or through a delete task whose listener finishes the scan when
 * rows were deleted.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.HabblListFragment;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.kotlinextension.HelperKt;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.Scantype;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScan;
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic;
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoScan;
import de.zenvimex.logistics.habbl.work.scanner.spinner.ScanSpinnerHandler;
import de.zenvimex.logistics.habbl.work.scanner.stateaction.StateActionDeleteDeepCopyTask;
import de.zenvimex.logistics.habbl.work.scanner.stateaction.logic.StateActionElementsLogic;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class FrgScanCheckNve extends HabblListFragment {

    /**
     * True when the page counts as fully checked, and a check-all press passes its negation to
     * setAllChecked. It is saved with the instance state, but onResume resets it and updateToolbar
     * recomputes it from isScanComplete.
     */
    @State
    boolean selectAll = false;
    /**
     * Page type read from the arguments. Behaviour branches on the values 1, 2, 3 and 5 throughout
     * the class.
     */
    private int scanPagerType;
    /**
     * Taken from the activity in onViewCreated, and null before that or when the host is missing.
     */
    public ScanLogic scanLogic;
    private ScanSpinnerHandler spinnerHandler;
    /**
     * Belongs to the scan fragment's layout, not to this one, and stays null when that view or the
     * button can't be found.
     */
    public FloatingActionButton fabOk;
    /**
     * Also passed to the adapter as reasonEnabled, which selects the reason layouts, and it keeps
     * the check-all item hidden.
     */
    private boolean manualUndoneDisabled;
    /**
     * Replaced on every reload, and it is the very list the current adapter holds.
     */
    private List items = new ArrayList<>();
    private CheckAdapter adapter;
    private ActCodeScanner scanner;

    @BindView(R.id.emptyPageIconScanCheckNve)
    EmptyPageIcon emptyPageIconScanCheckNve;
    @BindView(R.id.llScanCheckNveLoading)
    LinearLayout llScanCheckNveLoading;

    public FrgScanCheckNve() {
        super(R.layout.frg_scan_check_nve, new ToolbarBuilder().withBackButton(false));
    }


    /**
     * Stores the page type and flag as arguments so they survive recreation; onCreate reads them
     * back with the same keys.
     */
    public static FrgScanCheckNve newInstance(int pagerAdapterType, boolean manualUndoneDisabled) {
        FrgScanCheckNve fragment = new FrgScanCheckNve();

        Bundle args = new Bundle();
        args.putInt("SCAN_PAGER_ADAPTER_TYPE", pagerAdapterType);
        args.putBoolean("MANUAL_UNDONE_DISABLED", manualUndoneDisabled);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Acts only while no delete task runs and the language handler forbids a change, which
     * updateToolbar does while ScanLogic has changes. It then builds an unsaved-changes warning:
     * Ignore allows the change and replays the language_change item, and Cancel does nothing.
     */
    private HabblToolbarMessage.OnLanguageClickListener createLanguageClickListener() {
        return () -> {
            if (scanLogic.getDeleteTask() == null && toolbarHandling.getLanguageHandler() != null && !toolbarHandling.getLanguageHandler().isChangeAllowed()) {
                if (scanner != null && getView() != null) {
                    new SimpleAlertDialogBuilder(scanner, ((ViewGroup) getView()), getString(R.string.warning), getString(R.string.unsaved_changes_language), false, true)
                            .setPositiveButtonDefaultColor(R.string.ignore, () -> {
                                // Allowed before the replay, so the condition above no longer
                                // holds when the language item is dispatched again.
                                toolbarHandling.setLanguageChangeAllowed(true);
                                toolbarHandling.dispatchMenuItem(R.id.language_change);
                                return null;
                            })
                            .setNegativeButtonDefaultColor(android.R.string.cancel, () -> null);
                }
            }
        };
    }

    /**
     * Listener for the delete task that onFabOkClick starts when rows were deleted. The updated
     * items it captures are saved with the task's own database wrapper. Cancel and finish both run
     * finishScan, hide the loading view and clear the delete task; only finish also disposes the
     * state-action logic.
     */
    private StateActionDeleteDeepCopyTask.StateActionDeleteTaskListener createDeleteListener(List updatedItems) {
        return new StateActionDeleteDeepCopyTask.StateActionDeleteTaskListener() {
            @Override
            public void onDatabaseDone(DatabaseWrapper wrapper) {
                scanLogic.saveUpdatedItems(updatedItems, wrapper);
            }

            @Override
            public void onCancel() {
                finishScan();
                showLoading(false);
                // Clearing the task last re-enables onOptionsItemSelected and the language
                // warning, which both test getDeleteTask.
                scanLogic.setDeleteTask(null);
            }

            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onFinish() {
                finishScan();
                StateActionElementsLogic.Companion.disposeLogic(scanLogic);
                showLoading(false);
                scanLogic.setDeleteTask(null);
            }
        };
    }

    /**
     * Without arguments the page type stays 0 and manualUndoneDisabled stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(getClass(), "LogScan  FrgScanCheckNve onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            scanPagerType = getArguments().getInt("SCAN_PAGER_ADAPTER_TYPE");
            manualUndoneDisabled = getArguments().getBoolean("MANUAL_UNDONE_DISABLED");
        }
    }

    /**
     * Fetches fresh rows from ScanLogic, flags changed models and installs a new adapter each
     * time, then rebuilds the menu and the empty view. Exceptions are logged and not rethrown.
     */
    public void reloadTableData() {
        try {
            if (scanner != null) {
                items = scanLogic.getCheckListModels(scanPagerType, true);
                items = scanLogic.flagChangedModels(items);
                // manualUndoneDisabled becomes the adapter's reasonEnabled, and isCargoReasonless
                // becomes its cargoMode.
                adapter = new CheckAdapter(FrgScanCheckNve.this, scanner, scanPagerType, items, manualUndoneDisabled, isCargoReasonless());
                setListAdapter(adapter);
                scanner.invalidateOptionsMenu();
                updateEmptyView();
            }
        } catch (Exception e) {
            Logger.warningWithError(getClass(), "reloadTableData failed", e);
        }
    }

    /**
     * A null barcode is ignored. Cargo scans remove every expanded row whatever the barcode; other
     * scans remove rows with that barcode and refresh the toolbar. Needs an adapter, so
     * reloadTableData must have run.
     */
    public void onItemRemoved(String barcode) {
        if (barcode != null) {
            if (scanLogic.getScantype() == Scantype.CARGO_SCAN) {
                adapter.removeChecked();
            } else {
                adapter.removeByCode(barcode);
                adapter.updateToolbar();
            }
            updateEmptyView();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.setupMenu(R.menu.menu_scanner, menu, inflater);
        setupMenu(menu);
    }

    /**
     * Clears the shared ready flag so it isn't left true after this page is gone.
     */
    @Override
    public void onDestroy() {
        Globals.isReady = false;
        super.onDestroy();
    }

    /**
     * Hands check-all to the scanner's response handler as a processed code instead of toggling
     * rows here, and turns on the spinner's error display.
     */
    void triggerCheckAll() {
        if (scanner != null) {
            scanner.getResponseHandler().processScanCode(9, 0);
        }
        spinnerHandler.setErrorVisible(true);
    }

    void showUnsavedDialog() {
        if (scanner != null) {
            scanner.getResponseHandler().showStatusDisabledMessage(scanner);
        }
    }

    /**
     * While a delete task runs, every menu item is consumed and ignored. Because && binds tighter
     * than ||, check-all toggles rows directly in single-step mode or on pages other than 2 and 5,
     * as long as canEdit holds. Pages 2 and 5 in multi-step mode use triggerCheckAll; for example
     * page 3 multi-step goes to onCheckAllClick, and page 5 multi-step to triggerCheckAll.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (scanLogic.getDeleteTask() != null) {
            return true;
        }

        if (item.getItemId() == R.id.scan_menu_check_all) {
            if (scanLogic.isSingleStep() || scanPagerType != 5 && scanPagerType != 2) {
                if (scanLogic.canEdit()) {
                    onCheckAllClick();
                }
            } else {
                triggerCheckAll();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Marks the spinner ready on pages 1, 2 and 5 and resets selectAll to false on pages 2 and 5,
     * true elsewhere. It then reloads rows, and updateToolbar recomputes selectAll from the new
     * adapter.
     */
    @Override
    public void onResume() {
        Logger.info(getClass(), "LogScan FrgScanCheckNve onResume");

        super.onResume();
        if (spinnerHandler != null) {
            spinnerHandler.setReady(scanPagerType == 5 || scanPagerType == 1 || scanPagerType == 2);
            spinnerHandler.refresh();
        }

        selectAll = !(scanPagerType == 2 || scanPagerType == 5);

        reloadTableData();
        if (adapter != null) {
            adapter.updateToolbar();
        }
    }

    /**
     * When ScanLogic is sendable and the next press on page 2 or 5 would check all rows, it shows
     * the unsaved-changes message instead. Example: page 5, sendable, selectAll false gives the
     * message, while selectAll true calls setAllChecked(false).
     */
    private void onCheckAllClick() {

        if (scanLogic != null) {
            if (scanLogic.isSendable() && isCheckAllMode() && !selectAll) {
                showUnsavedDialog();
                return;
            }

            adapter.setAllChecked(!selectAll);
        }
    }

    boolean isCheckAllMode() {
        return scanPagerType == 5 || scanPagerType == 2;
    }

    /**
     * The first transaction collects updated items from the current rows, fills deletedItems, and
     * saves the element and any linked element. The lists are created outside and filled with
     * addAll because lambdas can only capture effectively final variables. With deletions, saving
     * updates waits for the delete task's database callback; otherwise a second transaction saves
     * them and the scan finishes at once.
     */
    private void onFabOkClick() {
        long time = System.currentTimeMillis();
        Logger.info(getClass(), "LogScan onFabOKClick 1");
        List updatedItems = new ArrayList<>();
        List deletedItems = new ArrayList<>();

        App.getDatabase().executeTransaction(wrapper -> {
            Logger.info(getClass(), "LogScan onFabOKClick 2");
            updatedItems.addAll(scanLogic.collectUpdatedItems(adapter.getItems(), deletedItems, wrapper, true));
            if (scanLogic.getElement() != null) {
                scanLogic.getElement().save(wrapper);
                if (scanLogic.getElement().linkedElement != null) {
                    scanLogic.getElement().linkedElement.save(wrapper);
                }
            }
        });

        // fabOk is non-null here, since this method only runs from the click listener set on it.
        fabOk.hide();

        if (deletedItems.size() > 0) {
            scanLogic.deleteSubworkflows(createDeleteListener(updatedItems), deletedItems);
        } else {
            App.getDatabase().executeTransaction(wrapper -> scanLogic.saveUpdatedItems(updatedItems, wrapper));
            finishScan();
        }

        Logger.info(getClass(), "LogScan onFabOKClick 5 " + (System.currentTimeMillis() - time));
    }

    /**
     * Commits ScanLogic's changes, then rebuilds rows from the new state, clears the ready flag
     * and refreshes the pager counts, in that order.
     */
    private void finishScan() {
        Logger.info(getClass(), "LogScan onFabOKClick 3");
        scanLogic.processChanges(true, true);
        Logger.info(getClass(), "LogScan onFabOKClick 4");
        reloadTableData();
        Globals.isReady = false;
        closeScanMenu();
    }

    /**
     * Refreshes the scan pager's counts, and skips this while the scan fragment or its pager
     * adapter is unavailable.
     */
    private void closeScanMenu() {
        if (scanner != null && scanner.scanFragment != null && scanner.scanFragment.getPagerAdapter() != null) {
            scanner.scanFragment.getPagerAdapter().updateCounts();
        }
    }

    /**
     * Shows either the empty icon or the list based on the shared items, and does nothing before
     * the views are bound.
     */
    private void updateEmptyView() {
        if (emptyPageIconScanCheckNve != null) {
            if (items.size() == 0) {
                emptyPageIconScanCheckNve.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            } else {
                emptyPageIconScanCheckNve.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * checked selects the done-all icon and false selects an empty box, both white and sized for
     * the action bar.
     */
    private void updateCheckAllIcon(MenuItem checkAllItem, boolean checked) {
        if (getContext() != null && scanner != null) {
            if (checked) {
                IconicsDrawable checkAll = new IconicsDrawable(scanner, GoogleIconFontModule.Icon.gif_done_all);
                IconicsDrawableExtensionsKt.setColor(checkAll, IconicsColor.Companion.colorRes(R.color.white));
                IconicsDrawableExtensionsKt.actionBar(checkAll);
                checkAllItem.setIcon(checkAll);
            } else {
                IconicsDrawable checkNo = new IconicsDrawable(scanner, GoogleIconFontModule.Icon.gif_check_box_outline_blank);
                IconicsDrawableExtensionsKt.setColor(checkNo, IconicsColor.Companion.colorRes(R.color.white));
                IconicsDrawableExtensionsKt.actionBar(checkNo);
                checkAllItem.setIcon(checkNo);
            }
        }
    }

    /**
     * Page 3 gets the no-scanned-barcodes text and every other page the no-unscanned text.
     * Landscape also shrinks the icon.
     */
    private void updateEmptyText() {
        if(emptyPageIconScanCheckNve != null) {
            if (scanPagerType == 3) {
                emptyPageIconScanCheckNve.setText(getString(R.string.txt_no_scanned_barcodes_available));
            } else {
                emptyPageIconScanCheckNve.setText(getString(R.string.txt_no_unscanned_barcodes_available));
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (emptyPageIconScanCheckNve != null) {
                    emptyPageIconScanCheckNve.setSmallIconSize(true);
                }
            }
        }
    }

    /**
     * Styles the scan fragment's OK button and routes its clicks here. It starts hidden until
     * updateToolbar finds changes.
     */
    private void setupFab() {
        if (scanner != null && scanner.scanFragment != null && scanner.scanFragment.getView() != null) {
            fabOk = scanner.scanFragment.getView().findViewById(R.id.fabOK);
            if (fabOk != null) {
                IconicsDrawable checkIcon = new IconicsDrawable(scanner, GoogleIconFontModule.Icon.gif_check);
                IconicsDrawableExtensionsKt.setColor(checkIcon, IconicsColor.Companion.colorRes(R.color.white));
                IconicsConvertersKt.setSizeDp(checkIcon, 24);
                IconicsConvertersKt.setPaddingDp(checkIcon, 3);
                fabOk.setImageDrawable(checkIcon);
                fabOk.setOnClickListener(view -> onFabOkClick());
                fabOk.hide();
            }
        }
    }

    /**
     * Uses the partial divider by default; page 1, or a disabled manual undo, gets the full
     * divider tinted from the theme.
     */
    private void setupDivider() {
        if (getContext() != null) {
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.partly_list_divider);
            if (scanPagerType == 1 || manualUndoneDisabled) {
                divider = HelperKt.getTintedDrawableWrapped(R.drawable.full_list_divider, R.attr.color_base_15_themed, getContext());
            }

            if (divider != null) {
                getListView().setDivider(divider);
            }
        }
    }

    /**
     * ScanLogic adds its own menu entries only on pages 1 and 5.
     */
    private void setupMenu(Menu menu) {
        if(scanLogic != null && (scanPagerType == 1 || scanPagerType == 5)) {
            scanLogic.prepareOptionsMenu(menu);
        }
        MenuItem checkAllItem = menu.findItem(R.id.scan_menu_check_all);
        // The check-all item appears only on pages other than 1, with rows present, when manual
        // undo is allowed and isVisible() holds. Its icon shows the opposite of selectAll, meaning the
        // action the next press performs.
        if (items.size() > 0
                && scanPagerType != 1
                && !manualUndoneDisabled
                && isVisible()) {
            // Pages 2, 3 and 5 get an icon set here, and other pages show the item with whatever
            // icon the menu defines.
            if (checkAllItem != null) {
                if (isCheckAllMode()) {
                    updateCheckAllIcon(checkAllItem, !selectAll);
                }
                if (scanPagerType == 3) {
                    updateCheckAllIcon(checkAllItem, !selectAll);
                }
                checkAllItem.setVisible(true);
            }
        }
    }

    /**
     * The list stays hidden while loading, and afterwards updateEmptyView picks between the list
     * and the empty icon.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            if (llScanCheckNveLoading != null) {
                llScanCheckNveLoading.setVisibility(View.VISIBLE);
            }
            getListView().setVisibility(View.GONE);
        } else {
            if (llScanCheckNveLoading != null) {
                llScanCheckNveLoading.setVisibility(View.GONE);
            }
            updateEmptyView();
        }
    }

    /**
     * Links the fragment to its host, which the cast assumes is an ActCodeScanner. The OK button
     * is set up first, then scanLogic, the language listener and the spinner handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setFragmentTag(FrgScan.class.getSimpleName());
        Logger.info(getClass(), "LogScan FrgScanCheckNve onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        scanner = ((ActCodeScanner) getActivity());
        setupFab();
        if (scanner != null) {
            scanLogic = scanner.scanLogic;
            toolbarHandling.getToolbarMessage().setOnLanguageClickListener(createLanguageClickListener());
            spinnerHandler = scanner.getSpinnerHandler();
        }
        setupDivider();
        updateEmptyText();
    }

    /**
     * True only for a ScanLogicCargoScan in list mode 0 or 3. The adapter uses the result as its
     * cargoMode.
     */
    private Boolean isCargoReasonless() {
        if (scanLogic instanceof ScanLogicCargoScan) {
            int listMode = ((ScanLogicCargoScan) scanLogic).getListMode();
            return listMode == 0 || listMode == 3;
        }
        return false;
    }
}
