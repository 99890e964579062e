/*
 * Links a state value and a config id to either a Barcode or a CargoScan. Instances come from
 * ofBarcode or ofCargoScan, which each set one of the two references and share applyFields for the
 * rest. Deleting an action first removes the StateAction_KvState rows tied to its id. Finding its
 * element defers to whichever reference is set.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.database.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BarcodeStateAction extends ElementTypeBaseModel implements Serializable {

    public CargoScan cargoScan;

    public Barcode barcode;

    public String stateValue;

    private final List<StateAction_KvState> states = new ArrayList<>();

    public BarcodeStateAction() {

    }

    /**
     * Selects the StateAction_KvState rows whose barcodeStateActionIdColumn equals this action's
     * inherited id, reading through the caller's wrapper.
     */
    private List<StateAction_KvState> queryKvStates(DatabaseWrapper wrapper) {
        return SQLite.select().from(StateAction_KvState.class).where(StateAction_KvState_Table.barcodeStateActionIdColumn.eq(this.id)).queryList(wrapper);
    }

    public static BarcodeStateAction ofBarcode(Barcode barcode, String configId, String stateValue) {
        BarcodeStateAction action = new BarcodeStateAction();
        action.barcode = barcode;
        applyFields(action, configId, stateValue);
        return action;
    }

    public static BarcodeStateAction ofCargoScan(CargoScan scan, String configId, String stateValue) {
        BarcodeStateAction action = new BarcodeStateAction();
        action.cargoScan = scan;
        applyFields(action, configId, stateValue);
        return action;
    }

    /** The id of the workflow root element the action leads to, stored in the elementRootId column. */
    public String getElementRootId() {
        return stateValue;
    }

    /**
     * Sets only stateValue and configId; the barcode and cargoScan references are left as they
     * are.
     */
    public static void applyFields(BarcodeStateAction action, String configId, String stateValue) {
        action.stateValue = stateValue;
        action.configId = configId;
    }

    /**
     * Child rows are deleted first, in one batch on the same wrapper, so no StateAction_KvState
     * row is left pointing at the deleted action's id. With no children the batch is empty and
     * only the action row goes.
     */
    @Override
    public boolean delete(DatabaseWrapper wrapper) {
        List<StateAction_KvState> kvStates = queryKvStates(wrapper);
        FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(StateAction_KvState.class)).addAll(kvStates).build().execute(wrapper);
        return super.delete(wrapper);
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // An action built with ofCargoScan has a null barcode and resolves through its cargo scan.
        if (barcode == null) {
            // With neither reference set, this throws NullPointerException.
            return cargoScan.findElement(wrapper);
        }
        return barcode.findElement(wrapper);
    }
}
