package de.zenvimex.logistics.habbl.work.dialogs;

import kotlin.Pair;

/**
 * Range and selection results are returned as an untyped kotlin Pair.
 */
public interface ICursorWatcher {
    Pair setSelection(int start, int end);
    Pair getRange(int start, int end);
    int getOffset(int offset);
}
