/*
 * Persisted link row that joins a BarcodeStateAction to a KvState under a configuration id;
 * StateAction_KvState_Table maps it to its table.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class StateAction_KvState
        extends BaseModel implements Serializable{

    long rowId;

    BarcodeStateAction barcodeStateAction;

    KvState kvState;

    String configId;

    StateAction_KvState()
    {

    }

    StateAction_KvState(BarcodeStateAction barcodeStateAction, KvState kvState, String configId)
    {
        this.barcodeStateAction = barcodeStateAction;
        this.kvState = kvState;
        this.configId = configId;
    }
}
