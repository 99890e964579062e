/*
 * Shows a plain message dialog whose text, button labels and confirm action are all chosen by the
 * integer id read from arguments. configure builds the message inside a database transaction and
 * onPositiveClick only records the press. onConfirm then carries out the action for the id, and
 * does nothing unless the positive button was pressed. Ids 1 and 5 undo a checklist or a state, 6
 * activates the element's state and replays a waiting push, 8 marks a state done, 4 may open a
 * store page for a missing app, 16 reruns intent logic, and 7 and 12 show no negative button.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.util.concurrent.atomic.AtomicReference;

public class SimpleDialog extends ICustomAlertDialog {

    private boolean positivePressed = false;

    /**
     * Intent, checklist and state are taken from element on first use and cached here, so later
     * steps reuse the loaded objects.
     */
    private Intent intent;
    private Checklist checklist;
    private State state;

    SimpleDialog(Bundle arguments, Bundle savedInstanceState, Activity activity) {
        super(arguments, savedInstanceState, activity);
        // Arguments must be non-null here. A missing "id" reads as 0, which matches no case, so
        // the message is empty and there is no confirm action.
        dialogId = arguments.getInt("id");
    }

    private String getMessage(DatabaseWrapper databaseWrapper) {
        switch (dialogId) {
            case 4:
                // Id 4 picks its text from the playServiceDevice preference. The same flag decides
                // whether onConfirm opens the store and whether a negative button shows.
                if (SharedPrefs.getDefault().playServiceDevice.getValue()) {
                    return activity.getResources().getString(R.string.txtAppMissing);
                } else {
                    return activity.getResources().getString(R.string.txtAppMissing_Info);
                }
            case 1:
                return activity.getResources().getString(R.string.txt_revoke_state_question);
            // Ids 1 and 5 share the revoke question.
            case 5:
                return activity.getResources().getString(R.string.txt_revoke_state_question);
            case 6:
                return activity.getResources().getString(R.string.txt_update_confirm_stop_completed);
            case 7:
                return activity.getResources().getString(R.string.txt_state_already_done);
            case 12:
                return activity.getResources().getString(R.string.txt_tour_will_update);
            case 16:
                return activity.getResources().getString(R.string.txt_intent_data_present);
            case 8: {
                String defaultMessage = activity.getResources().getString(R.string.txt_set_state);
                // The state loaded here is kept in the field. onConfirm for id 8 passes that
                // cached field to setStateDone without loading it again.
                if (state == null) {
                    state = element.state;
                    if (state != null) {
                        state.load(databaseWrapper);
                    }
                }
                if (state != null) {
                    // The translation uses the Configuration matching state.configId, which is
                    // looked up separately from the dialog's own configuration field.
                    Configuration config = SQLite.select().from(Configuration.class)
                            .where(Configuration_Table.configurationId.eq(state.configId)).querySingle(databaseWrapper);
                    Translator translator = new Translator();
                    String confirmationTranslation = translator.translate(state.confirmationDutyText, config);
                    // An empty translation, or no state on the element, falls back to the
                    // txt_set_state text.
                    if (!TextUtils.isEmpty(confirmationTranslation)) {
                        return confirmationTranslation;
                    }
                }

                return defaultMessage;
            }
            default:
                return null;
        }
    }

    @Override
    void onNegativeClick() {
        // Only id 6 acts on the negative button, which is labelled confirmState. It deletes every
        // GcmPush row for the element's app configuration, then calls setStateDone with false for
        // the state field.
        switch (dialogId) {
            case 6:
                App.getDatabase().executeTransaction(wrapper -> {
                    SQLite.delete().from(GcmPush.class).where(GcmPush_Table.appConfigurationId.eq(element.getConfiguration(wrapper).appConfigurationId)).execute(wrapper);
                });
                ElementClickHelper.setStateDone(state, element, false);
                break;
        }
    }

    @Override
    void onPositiveClick() {
        positivePressed = true;
    }

    @Override
    public void configure(final DialogConfig config) {
        // The message is built inside a transaction because getMessage may load the state and
        // query Configuration through the wrapper.
        App.getDatabase().executeTransaction(wrapper -> {
            String message = getMessage(wrapper);
            // Ids without a message get an empty string.
            config.setMessage(message == null ? "" : message);
        });
    }

    @Override
    public void onConfirm() {
        if (positivePressed) {
            switch (this.dialogId) {
                case 4:
                    App.getDatabase().executeTransaction(wrapper -> {
                        if (intent == null) {
                            intent = element.intent;
                            intent.load(wrapper);
                        }
                    });
                    if (SharedPrefs.getDefault().playServiceDevice.getValue()) {
                        // The store link is built from the packageName of the element's intent. It
                        // is started through App.getInstance() rather than the dialog's activity,
                        // with FLAG_ACTIVITY_NEW_TASK set.
                        final android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.intent.packageName));
                        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A failure to start, such as no app able to open the link, is logged
                        // instead of thrown.
                        try {
                            App.getInstance().startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(getClass(), "play.google.com", e);
                        }
                    }
                    break;
                case 1:
                    if (this.checklist == null) {
                        this.checklist = this.element.checklist;
                    }

                    // For id 1, the checklist is reloaded and its selection refreshed. The element
                    // is then reset to not done with revision 0 in a second transaction and
                    // refreshed.
                    App.getDatabase().executeTransaction(wrapper -> {
                        checklist.load(wrapper);
                        checklist.refreshSelection(wrapper);
                    });

                    this.element.revision = 0;
                    this.element.setDone(false);
                    App.getDatabase().executeTransaction(this.element::update);

                    ElementClickHelper.refreshElement(this.element, true, true);
                    break;
                case 8:
                    ElementClickHelper.setStateDone(state, element, true);
                    break;
                case 6:
                    // The reference carries the push found inside the transaction lambda out to
                    // the code that follows it.
                    AtomicReference<GcmPush> waitingPushRef = new AtomicReference<>();
                    App.getDatabase().executeTransaction(wrapper -> {
                        if (state == null) {
                            state = element.state;
                            if (state != null) {
                                state.load(wrapper);
                            }
                        }
                        // If the element has no state, only the configuration is written back
                        // before looking for a waiting push.
                        if (state != null) {
                            state.activeState = state.stateString;
                            state.update(wrapper);

                            element.setDone(true);
                            element.revision = 0;
                            element.update(wrapper);
                        }

                        Configuration config = element.getConfiguration(wrapper);
                        config.update(wrapper);

                        // querySingle takes one pending push for this app configuration, or null
                        // if there is none.
                        waitingPushRef.set(SQLite.select().from(GcmPush.class).where(GcmPush_Table.appConfigurationId.eq(config.appConfigurationId)).querySingle(wrapper));
                    });
                    GcmPush waitingPush = waitingPushRef.get();
                    if (waitingPush != null) {
                        waitingPush.setOrderLogic(OrderLogic.getInstance());
                        // The push is marked active and not yet shown or handled, saved, and then
                        // processed on a new thread, so onConfirm returns at once.
                        waitingPush.active = true;
                        waitingPush.shown = false;
                        waitingPush.handled = false;

                        App.getDatabase().executeTransaction(wrapper -> {
                            waitingPush.update(wrapper);
                        });
                        new Thread(() -> {
                            Logger.debug(getClass(), "CONFIRM_STOP_COMPLETED_UPDATE positiveButtonAction waitingPush.work() " + waitingPush.value);
                            waitingPush.processAction();
                        }).start();
                    }
                    break;
                case 5:
                    // For id 5, the current active state is kept as previousState, activeState is
                    // cleared and the element is reset to not done, all in one transaction.
                    App.getDatabase().executeTransaction(wrapper -> {
                        if (state == null) {
                            state = element.state;
                            state.load(wrapper);
                        }

                        state.previousState = state.activeState;
                        state.activeState = null;
                        state.update(wrapper);

                        element.revision = 0;
                        element.setDone(false);
                        element.update(wrapper);
                    });
                    ElementClickHelper.refreshElement(element, true, true);

                    // A geofence is added again when the state has a full position (latitude,
                    // longitude, radius and trigger all nonzero), a speed above zero, or an
                    // altitude above Integer.MIN_VALUE. For example, latitude 0 with speedKph 30
                    // still adds it through the speed test.
                    if ((state.latitude != 0 && state.longitude != 0 && state.radius != 0 && state.geoCreationTrigger != 0)
                            || state.speedKph > 0 || state.altitudeValueInMeter > Integer.MIN_VALUE) {
                        GeoFenceHandler.Companion.getActiveHandler().addFenceFromState(state);
                    }
                    break;
                case 16:
                    // For id 16, hasResult is cleared before the intent logic reruns;
                    // runIntentLogic is called even when element is null.
                    if (element != null) {
                        element.hasResult = false;
                        App.getDatabase().executeTransaction(element::update);
                    }

                    ElementClickHelper.getInstance().runIntentLogic(element);
                    break;
            }
        }
    }

    @Override
    boolean showNegativeButton() {
        // There is no negative button for ids 7 and 12, nor for id 4 when playServiceDevice is
        // false; for example, id 4 on such a device shows only the positive button.
        return dialogId != 7 && dialogId != 12 && (dialogId != 4 || SharedPrefs.getDefault().playServiceDevice.getValue());
    }

    @Override
    int getNegativeButtonText() {
        // Id 6 relabels both buttons, the negative one to confirmState and the positive one to
        // updateTour; other ids keep the default labels.
        return dialogId == 6 ? R.string.confirmState : super.getNegativeButtonText();
    }

    @Override
    int getPositiveButtonText() {
        return dialogId == 6 ? R.string.updateTour : super.getPositiveButtonText();
    }
}
