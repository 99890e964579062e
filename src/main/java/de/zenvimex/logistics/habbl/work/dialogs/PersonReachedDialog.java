/*
 * Lets the user pick the state a phone call ended in from the SingleChoiceDialog list. On the
 * positive button it saves that state on the PhoneCall and marks the element done with a result.
 * Unlike the base class, it needs non-null arguments, because the PhoneCall is read from them
 * under "phoneCall".
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;

import org.greenrobot.eventbus.EventBus;

public class PersonReachedDialog extends SingleChoiceDialog {

    PersonReachedDialog(Bundle arguments, Bundle savedInstanceState, Activity activity) {
        super(arguments, savedInstanceState, activity);
        phoneCall = (PhoneCall) arguments.getSerializable("phoneCall");
    }

    @Override
    void onNegativeClick() {

    }

    @Override
    void onPositiveClick() {
        // With nothing selected, the click saves nothing and leaves all state untouched.
        if (adapter.getSelectedPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // The selected list position is used directly as an index into getStatesLazily(); for
        // example, position 2 takes the name of the third state.
        phoneCall.stateName = phoneCall.getStatesLazily().get(adapter.getSelectedPosition()).stateName;

        // The phone call and the element are written in one transaction, so both changes commit
        // together.
        App.getDatabase().executeTransaction(wrapper -> {
            phoneCall.update(wrapper);

            element.hasResult = true;
            element.setDone(true);
            element.revision = 0;
            element.update(wrapper);
        });
        // The refresh, the action check and the change event run only after the transaction has
        // finished.
        ElementClickHelper.refreshElement(element, false, true);

        ActionsCheck actionsCheck = new ActionsCheck(activity);
        actionsCheck.checkElement(element, true);
        EventBus.getDefault().post(new ElementChangedEvent(element.elementId, element.subId, 1, false));
    }

    @Override
    void configure(DialogConfig config) {
        config.setCancelable(false);
        super.configure(config);
    }

    @Override
    boolean showSubtitle() {
        return true;
    }
}
