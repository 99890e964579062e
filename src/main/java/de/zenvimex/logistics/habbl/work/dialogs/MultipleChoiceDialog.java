/*
 * Shows itemList as a vertical list of checkable items. configure inflates a RecyclerView, adds a
 * divider that skips the last row, binds a MultipleChoiceAdapter to itemList and configuration,
 * and sets the list as the dialog's view. itemList is a @State field, so it is kept across
 * recreation, and it must hold the items before configure runs because the adapter is built from
 * it there. Bottom-sheet dialogs also get extra top padding.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.state.State;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.dialogs.adapter.MultipleChoiceAdapter;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.BottomSheetDialogConfig;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.layout.SkipLastDividerItemDecoration;

import java.util.ArrayList;

/**
 * MultipleChoiceDialog
 * <p>
 * delivers and handle the data of {@link MultipleChoiceAdapter}.
 */
public abstract class MultipleChoiceDialog extends ICustomAlertDialog {

    @State
    ArrayList<CheckedItem> itemList;

    MultipleChoiceDialog(Bundle arguments, Bundle state, Activity a) {
        super(arguments, state, a);
    }

    /**
     * Turns on the sheet's content padding and gives the list a top padding of
     * dialog_bottom_sheet_custom_content_padding, keeping the start, end and bottom padding as
     * they are. With clipToPadding off, rows scroll through that strip instead of being cut off at
     * it.
     */
    private void configureBottomSheet(BottomSheetDialogConfig config, RecyclerView rv) {
        config.setContentPaddingEnabled(true);
        Resources res = App.getInstance().getResources();
        int padding = res.getDimensionPixelSize(R.dimen.dialog_bottom_sheet_custom_content_padding);
        rv.setPadding(ViewCompat.getPaddingStart(rv), padding, ViewCompat.getPaddingEnd(rv), rv.getPaddingBottom());
        rv.setClipToPadding(false);
    }

    @Override
    void onNegativeClick() {

    }

    @Override
    void configure(DialogConfig config) {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.vertical_recycler_view, null);
        // Fixed size tells the RecyclerView that its own size does not depend on the adapter's
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.partly_list_divider);
        // getDrawable can return null, and then the list is shown without dividers.
        if (drawable != null) {
            recyclerView.addItemDecoration(new SkipLastDividerItemDecoration(drawable));
        }

        // Other configs use the list without the extra padding.
        if (config instanceof BottomSheetDialogConfig) {
            configureBottomSheet((BottomSheetDialogConfig) config, recyclerView);
        }

        MultipleChoiceAdapter adapter = new MultipleChoiceAdapter(itemList, configuration);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        config.setView(recyclerView);
    }
}
