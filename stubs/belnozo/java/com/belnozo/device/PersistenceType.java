// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.device;

/** Whether a configuration profile survives a reset. */
public enum PersistenceType {
    NONE,
    PERSISTENT
}
