/*
 * Joins buttons into a single-choice group that also allows an empty selection, through one shared
 * click listener. The listener tracks the selected button, unchecks the previous one and reports
 * each change. Clicking the selected button again clears the selection.
 */
package de.zenvimex.logistics.habbl.work.layout;

import android.view.View;

public class CustomRadioButtonGroup {
    private CustomRadioButton selectedButton;

    public CustomRadioButtonGroup(CRadioGroupSelectListener listener, CustomRadioButton... buttons) {
        CustomRadioButtonGroup self = this;

        View.OnClickListener onClickListener = view -> {
            CustomRadioButton button = (CustomRadioButton) view;

            if (!button.getCanBeClicked()) return;

            // Compared by reference, so only the same button instance counts as a reselect.
            if (button == self.selectedButton) {
                self.selectedButton.setChecked(false);
                self.selectedButton = null;
                listener.onDeselected();
            } else {
                // The old choice is unchecked before the new one is checked, so at most one button
                // stays checked.
                if (self.selectedButton != null) {
                    self.selectedButton.setChecked(false);
                }
                self.selectedButton = button;
                button.setChecked(true);
                listener.onSelected(view.getId());
            }

        };

        for (CustomRadioButton button : buttons) {
            button.setOnClickListener(onClickListener);
        }
    }
}
