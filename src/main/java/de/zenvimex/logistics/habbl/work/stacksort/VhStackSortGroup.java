/*
 * Row for a stack of several items. The group key is the title, and each item's description is
 * added as its own text view under groupedList. The ungroup button asks the adapter to remove the
 * group at the index stored by the last bindGroup() call.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

import java.util.ArrayList;

public class VhStackSortGroup extends VhBaseStackSort {
    @BindView(R.id.llElementStackSortGroupedList)
    LinearLayout groupedList;
    @BindView(R.id.ivElementStackSortUngroupButton)
    IconicsImageView ungroupButton;
    /**
     * Position passed to the last bindGroup() call, read when the ungroup button is clicked.
     */
    private int groupIndex;

    VhStackSortGroup(@NonNull ViewGroup vg, @NonNull Configuration configuration, StackSortAdapter adapter) {
        super(vg, configuration, adapter);
        ungroupButton.setOnClickListener(this::onUngroupClick);
    }

    private void onUngroupClick(View view) {
        adapter.removeGroup(groupIndex);
    }

    public void bindGroup(ArrayList<StackSortItem> groupItems, int groupIndex, Integer groupColor) {
        this.groupColorValue = groupColor;
        bindGroupColor();
        this.groupIndex = groupIndex;
        // The title comes from the first item, so groupItems must not be empty. buildGroups() in
        // StacksortLogic never adds empty groups.
        StackSortItem groupItem = groupItems.get(0);
        setTextOrHide(groupItem.groupKey, tvElementStackSortTitle);
        // Holders are recycled, so old item views are removed before new ones are added. Otherwise
        // texts from earlier binds would pile up.
        groupedList.removeAllViews();

        // Converts 16dp to pixels; for example, density 2.0 gives 32px. It is used as the top
        // padding of each item text.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, App.getInstance().getResources().getDisplayMetrics());
        for (StackSortItem stackSortItem : groupItems) {
            TextViewTranslate groupedTextView = new TextViewTranslate(App.getInstance());

            groupedTextView.bindValue(stackSortItem.description, null, configuration);
            groupedTextView.setPadding(0, margin, 0, 0);
            groupedTextView.setTextColor(Globals.resolveAttrData(groupedList.getContext(), R.attr.color_textMediumEmphasis_themed));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled twice.
            groupedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimension(R.dimen.body3Size));
            groupedList.addView(groupedTextView);
        }
    }


}
