/*
 * Receives the chosen indexes of a multi-choice selection.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign;

public interface MultiChoiceSelection {
    void onSelectionChanged(int[] indexes);
}
