/*
 * Exposes the current single-choice selection as raw MutableLiveData.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign;

import androidx.lifecycle.MutableLiveData;

public interface SingleChoiceSelection {
    MutableLiveData getSelection();
}
