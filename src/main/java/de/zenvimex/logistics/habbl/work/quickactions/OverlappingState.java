/*
 * Declares four constants, in ordinal order Outside, Entering, Inside, Exiting.
 */
package de.zenvimex.logistics.habbl.work.quickactions;

public enum OverlappingState {
    Outside,
    Entering,
    Inside,
    Exiting;
}
