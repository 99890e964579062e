/*
 * List adapter that shows one row per CheckListModel on a scan-check page and lets its fragment
 * flag, check or remove rows in bulk. It keeps the same List object the fragment holds and hands
 * to ArrayAdapter, and it changes models in place. After a change it calls notifyDataSetChanged
 * and, where needed, updateToolbar, so the fragment's OK button, Globals.isReady and selectAll
 * follow ScanLogic. The row layout and holder kind are fixed at construction from the page type,
 * reasonEnabled and cargoMode, and recycled rows reuse the holder kept in each view's tag.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CheckAdapter extends ArrayAdapter<CheckListModel>
        {

    public FrgScanCheckNve fragment;
    public List items;

    private int type;
    private boolean cargoMode;

    private int layoutId = R.layout.item_scan_barcode_checkbox;

    private boolean reasonEnabled;
    private ActCodeScanner scanner;

    CheckAdapter(FrgScanCheckNve fragment, ActCodeScanner scanner, int type, List items, boolean reasonEnabled, boolean cargoMode) {
        super(scanner, 0, items);
        this.fragment = fragment;
        this.scanner = scanner;
        this.type = type;
        this.items = items;
        this.reasonEnabled = reasonEnabled;
        this.cargoMode = cargoMode;
        // Must run after type, reasonEnabled and cargoMode are assigned, because getLayoutResource
        // reads them; it replaces the field's initial layout.
        layoutId = getLayoutResource();
    }

    /**
     * Picks one of six layouts, and page type 1 ignores reasonEnabled. Example: type 3 with
     * reasonEnabled and cargoMode true gives item_scan_cargo_barcode_reason.
     */
    private int getLayoutResource() {
        if (type == 1) {
            return cargoMode ? R.layout.item_scan_cargo_barcode : R.layout.item_scan_barcode;
        } else if (reasonEnabled) {
            return cargoMode ? R.layout.item_scan_cargo_barcode_reason : R.layout.item_scan_barcode_reason;
        } else {
            return cargoMode ? R.layout.item_scan_cargo_barcode_checkbox : R.layout.item_scan_barcode_checkbox;
        }
    }

    /**
     * Pages 2 and 5: checking marks only rows that were not yet flagged as checked and matched,
     * with status 2 and the current ScanLogic state, while unchecking clears every row. Other
     * pages work the other way round: unchecking sets every row checked and matched, and checking
     * sets each row back to its hasUpdate() value.
     */
    void setAllChecked(boolean checked) {
        boolean wasFlagged;
        for (Object itemObj : items) {
            CheckListModel item = (CheckListModel) itemObj;
            // Read before setFlagged overwrites it, so rows that were already flagged keep their
            // status and state when checking.
            wasFlagged = item.isFlagged();
            item.setFlagged(checked);
            if (type == 5 || type == 2) {
                if (checked) {
                    if (!wasFlagged) {
                        item.setChecked(true);
                        item.setStatus(2, false);
                        item.setKvState(fragment.scanLogic.getCurrentState());
                        item.setMatched(true);
                    }
                } else {
                    item.setChecked(false);
                    item.setStatus(0, false);
                    item.setMatched(false);
                }
            } else {
                if (!checked) {
                    item.setChecked(true);
                    item.setMatched(true);
                } else {
                    item.setChecked(item.hasUpdate());
                    item.setMatched(item.hasUpdate());
                }
            }
        }
        // Rows refresh first, then updateToolbar recomputes selectAll and the menu from the new
        // flags.
        CheckAdapter.this.notifyDataSetChanged();
        updateToolbar();
    }

    @Override
    public CheckListModel getItem(int position) {
        return (CheckListModel) items.get(position);
    }

    public List getItems() {
        return items;
    }

    /**
     * Uses ScanLogic.hasChanges to set the page state. With changes, the OK button shows,
     * Globals.isReady becomes true and language change is blocked, and without changes the
     * reverse. It recomputes selectAll from isScanComplete and invalidates the options menu so the
     * check-all icon is redrawn.
     */
    void updateToolbar() {
        boolean matched = fragment.scanLogic.hasChanges();
        fragment.toolbarHandling.setLanguageChangeAllowed(!matched);

        if (matched) {
            if (fragment.fabOk != null) {
                fragment.fabOk.show();
            }
            Globals.isReady = true;
        } else {
            if (fragment.fabOk != null) {
                fragment.fabOk.hide();
            }
            Globals.isReady = false;
        }

        fragment.selectAll = fragment.scanLogic.isScanComplete(items, type);

        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Removes every row whose isExpanded() is true, through the iterator so that removing during
     * the loop is allowed. The list refreshes only if at least one row went.
     */
    void removeChecked() {

        Iterator iterator = items.iterator();
        boolean wasRemoved = false;
        while (iterator.hasNext()) {
            CheckListModel item = (CheckListModel) iterator.next();
            if (item.isExpanded()) {
                iterator.remove();
                wasRemoved = true;
            }
        }
        if(wasRemoved) {
            CheckAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Removes all rows whose barcode equals code, duplicates included. A null or empty code
     * removes nothing and triggers no refresh.
     */
    void removeByCode(String code) {
        boolean wasRemoved = false;
        if (!TextUtils.isEmpty(code)) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                CheckListModel item = (CheckListModel) iterator.next();
                if (item.getBarcode().equals(code)) {
                    iterator.remove();
                    wasRemoved = true;
                }
            }
        }
        if(wasRemoved) {
            CheckAdapter.this.notifyDataSetChanged();
        }
    }

    // Adapter Methods

    @Override
    public int getCount() {
        // Reads the shared list directly, so removals made through either holder of the list show
        // up in the count.
        return items.size();
    }

    /**
     * Uses the database id of the row's barcode element, or 0 when the row has none.
     */
    @Override
    public long getItemId(int position) {
        ElementTypeBaseModel barcodeItem = ((CheckListModel) items.get(position)).getBarcodeItem();
        if (barcodeItem != null) {
            return barcodeItem.id;
        }
        return 0;
    }

    /**
     * New rows inflate layoutId and get a holder, a CheckItemNVECargoBarcode in cargo mode.
     * Recycled views reuse the holder from their tag, and the cast to CheckItemNVE covers both
     * kinds, since the cargo holder is assigned to that type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        CheckItemNVE holder;
        CheckListModel model = (CheckListModel) items.get(position);

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            if (cargoMode) {
                holder = new CheckItemNVECargoBarcode(scanner, view, this, type, (reasonEnabled));
            } else {
                holder = new CheckItemNVE(view, this, type, (reasonEnabled));
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CheckItemNVE) convertView.getTag();
        }

        // Bind runs for new and recycled views alike, so a reused view always shows the model at
        // its current position.
        holder.bind(model);

        return view;
    }

            /**
             * Tells the list view that getItemId values stay tied to the same rows across data
             * changes.
             */
            @Override
            public boolean hasStableIds() {
                return true;
            }
        }
