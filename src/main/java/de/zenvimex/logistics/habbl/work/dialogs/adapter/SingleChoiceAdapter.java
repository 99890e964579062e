/*
 * Shows a list of CheckedItem entries as radio-button rows in a RecyclerView and tracks one
 * selected position. The constructor and each bind of a checked item record that position in
 * selectedPosition. A press on a row or its button goes through updateSelection, which unchecks
 * the previously selected item, rebinds its row and makes the newly checked row unclickable.
 */
package de.zenvimex.logistics.habbl.work.dialogs.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.dialogs.CheckedItem;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ViewHolder> {

    /**
     * Raw list of CheckedItem entries, which may be null; the caller's list reference is kept, so
     * the adapter sees later changes to it.
     */
    private List items;
    private Configuration configuration;
    private int selectedPosition = -1; // -1 while nothing is selected

    public SingleChoiceAdapter(List items, Configuration configuration) {
        this.items = items;
        this.configuration = configuration;
        // When several items start checked, the last one wins: with items 1 and 3 checked,
        // selectedPosition ends at 3.
        for (int i = 0; i < items.size(); i++) {
            CheckedItem checkedItem = (CheckedItem) items.get(i);
            if (checkedItem != null && Boolean.TRUE.equals(checkedItem.getChecked())) {
                selectedPosition = i;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        TextViewTranslate label;
        CheckedItem item;
        int position;
        LinearLayout layout;

        public ViewHolder(LinearLayout v) {
            super(v);
            layout = v;
        }

        void setupListeners() {
            // The pressed check means only user presses reach updateSelection; setChecked calls
            // made during binding, while nothing is pressed, are ignored.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed() || layout.isPressed()) {
                    SingleChoiceAdapter.this.updateSelection(this, item, position);
                }
            });

            // A row tap flips the radio button, which then fires the change listener above.
            layout.setOnClickListener((view) -> {
                radioButton.setChecked(!radioButton.isChecked());
            });
        }

        /**
         * A checked row stops taking clicks, so tapping the selected entry cannot uncheck it.
         */
        void updateClickable() {
            if (radioButton.isChecked()) {
                radioButton.setClickable(false);
                layout.setClickable(false);
            } else {
                radioButton.setClickable(true);
                layout.setClickable(true);
            }
        }
    }

    /**
     * Example: with row 2 selected and row 5 tapped, selectedPosition becomes 5, item 2 is set
     * unchecked and notifyItemChanged(2) rebinds row 2 so its radio shows empty.
     */
    private void updateSelection(ViewHolder holder, CheckedItem item, int position) {
        int previousPosition = selectedPosition;
        if (holder.radioButton.isChecked()) {
            item.setChecked(true);
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }

        if (previousPosition != -1) {
            CheckedItem previousItem = getItem(previousPosition);
            if (previousItem != null) {
                previousItem.setChecked(false);
            }
            notifyItemChanged(previousPosition);
        }

        holder.updateClickable();
    }

    public CheckedItem getItem(int position) {
        return (CheckedItem) items.get(position);
    }

    /**
     * Returns -1 while nothing is selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alert_list, parent, false);

        // The holder is cached as the view's tag, so a view that already carries one is reused as
        // is.
        ViewHolder holder = (ViewHolder) v.getTag();

        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(holder);
            // label and radioButton must be assigned before setupListeners, because the listeners
            // are registered on radioButton.
            holder.label = (TextViewTranslate) v.findViewById(R.id.tvInfo);
            holder.radioButton = (RadioButton) v.findViewById(R.id.rbItemAlertListRadio);
            holder.setupListeners();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder stores the position from getAdapterPosition() rather than the bind argument, and listeners
        // report that value.
        holder.position = holder.getAdapterPosition();
        holder.item =(CheckedItem) items.get(position);

        // A null entry leaves the recycled row's label and radio state as they were; only the
        // clickability is refreshed.
        if (holder.item != null) {
            // Without a configuration the title is set as plain text; otherwise bindValue gets the
            // title, the item and the configuration.
            if (configuration == null) {
                holder.label.setText(holder.item.getItem().getTitle());
            } else {
                holder.label.bindValue(holder.item.getItem().getTitle(), holder.item.getItem(), configuration);
            }

            if (holder.item.getChecked() != null) {
                holder.radioButton.setChecked(holder.item.getChecked());
                if (holder.item.getChecked()) {
                    // Binding a checked item also moves selectedPosition, so the selection follows
                    // item data changed outside updateSelection.
                    selectedPosition = holder.getAdapterPosition();
                }
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        holder.updateClickable();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
