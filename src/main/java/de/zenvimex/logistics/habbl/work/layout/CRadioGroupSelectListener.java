/*
 * Callbacks for a radio group: a selection by view id, or a cleared selection.
 */
package de.zenvimex.logistics.habbl.work.layout;

public interface CRadioGroupSelectListener {
    void onSelected(int id);

    void onDeselected();
}
