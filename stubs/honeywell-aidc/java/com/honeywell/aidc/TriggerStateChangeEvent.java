// Stand-in for the Honeywell AIDC (DataCollection) device SDK class of the same name, not served by any registry.
// There is no Honeywell scanner here: the manager is created but finds no reader service, so no read is delivered.
package com.honeywell.aidc;

import java.util.EventObject;

/** The scan trigger was pressed (state true) or released (state false). */
public class TriggerStateChangeEvent extends EventObject {
    private final boolean state;

    public TriggerStateChangeEvent(Object source, boolean state) {
        super(source);
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
