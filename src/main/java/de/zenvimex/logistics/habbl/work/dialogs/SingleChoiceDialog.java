/*
 * Base for dialogs that show a list of CheckedItem rows in a RecyclerView through a
 * SingleChoiceAdapter. The constructor reads a Checklist from the arguments bundle. configure then
 * builds the list view and fills itemList only once. It takes the rows from the checklist's items,
 * loaded in a database transaction, or, when there is no checklist, from the phone call's states.
 * The four @State fields survive recreation through the matching StateSaver, so a restored
 * itemList is reused instead of reloaded.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.state.State;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.dialogs.adapter.SingleChoiceAdapter;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.BottomSheetDialogConfig;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.layout.SkipLastDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

abstract class SingleChoiceDialog extends ICustomAlertDialog
{
    @State
    Checklist checklist;

    @State
    PhoneCall phoneCall;

    @State
    String elementSubtitle;

    @State
    ArrayList<CheckedItem> itemList;

    /**
     * Holds the result written inside the transaction lambda, because a lambda cannot assign a
     * local variable; configure reads it right after the transaction.
     */
    private List checklistItems;

    /**
     * Created again on every configure call, over the same itemList.
     */
    SingleChoiceAdapter adapter;

    SingleChoiceDialog(Bundle bundle, Bundle savedInstanceState, Activity activity)
    {
        super(bundle, savedInstanceState, activity);

        // A missing key leaves checklist null, which sends configure to the phone call branch.
        checklist = (Checklist) bundle.getSerializable("checklist");
    }

    private void setupBottomSheet(final BottomSheetDialogConfig config, final RecyclerView recyclerView)
    {
        // The sheet's own content padding is switched off; the list gets its top padding below.
        config.setContentPaddingEnabled(true);
        // The dimension resource replaces only the top padding; start, end and bottom keep their
        // current values.
        int padding = App.getInstance().getResources().getDimensionPixelSize(R.dimen.dialog_bottom_sheet_custom_content_padding);
        recyclerView.setPadding(ViewCompat.getPaddingStart(recyclerView), padding, ViewCompat.getPaddingEnd(recyclerView), recyclerView.getPaddingBottom());
        // With clipping off, rows scroll into the padded area instead of being cut at its edge.
        recyclerView.setClipToPadding(false);
    }

    @Override
    void configure(DialogConfig config)
    {
        // Inflated with a null parent, so the XML root's layout params are not applied until
        // setView attaches the view.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.vertical_recycler_view, null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        Drawable dividerDrawable = ContextCompat.getDrawable(activity, R.drawable.partly_list_divider);
        // getDrawable can return null; the list then simply has no dividers.
        if (dividerDrawable != null) {
            recyclerView.addItemDecoration(new SkipLastDividerItemDecoration(dividerDrawable));
        }

        // Only bottom sheet configs get the extra top padding; other configs use the view as
        // inflated.
        if (config instanceof BottomSheetDialogConfig) {
            setupBottomSheet((BottomSheetDialogConfig) config, recyclerView);
        }

        if (checklist != null) {
            // itemList is null only on first show; after a state restore it already holds the
            // saved items.
            if (itemList == null) {
                itemList = new ArrayList<>();
                // The loop below reads checklistItems right after this call, so it relies on the
                // callback having run by then.
                App.getDatabase().executeTransaction(
                        datebaseWrapper -> checklistItems = checklist.loadItems(datebaseWrapper));


                for (ChecklistItem childChecklistItem : (List<ChecklistItem>) checklistItems) {
                    itemList.add(new CheckedItem(childChecklistItem));
                }
            }
        } else if (phoneCall != null) {
            if (itemList == null) {
                itemList = new ArrayList<>();
                for (KvState state : phoneCall.getStatesLazily()) {
                    // Each phone call state becomes a ChecklistItem built from its state name and
                    // reason text; checklist is always null in this branch, so null is passed for
                    // it.
                    ChecklistItem item = new ChecklistItem(state.stateName, state.reasonText, false, false, checklist, state.stateName, null);
                    itemList.add(new CheckedItem(item));
                }
            }

        }

        // If neither checklist nor phoneCall is set and nothing was restored, itemList is still
        // null when it reaches the adapter.
        adapter = new SingleChoiceAdapter(itemList, configuration);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        config.setView(recyclerView);
    }
}
