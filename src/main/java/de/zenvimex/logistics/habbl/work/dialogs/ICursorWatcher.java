package de.zenvimex.logistics.habbl.work.dialogs;

import kotlin.Pair;

/**
 * Range and selection results are returned as a kotlin Pair of start and end.
 */
public interface ICursorWatcher {
    Pair<Integer, Integer> setSelection(int start, int end);
    Pair<Integer, Integer> getRange(int start, int end);
    int getOffset(int offset);
}
