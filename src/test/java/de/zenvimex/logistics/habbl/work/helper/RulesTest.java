package de.zenvimex.logistics.habbl.work.helper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;


import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;

/** A rule of an order's element acts when the user changes the element (ActionsCheck, ActionsDo.executeAction). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends ActivatedDevice {

    /** An order with a toggle "Arrived" and a hidden "Unload"; the toggle's rule: once it is done, the action runs. */
    private static String orderWithRule(int actionType, int delay, String payload) {
        return order("", rule("rule-1", 0, "arrive-1", "{\"Payload\":{\"IsDone\":true},\"Properties\":[\"$.IsDone\"]}", actionType, delay, payload), "");
    }

    /** A rule: when the target's payload compares (operator) with the selector's, the action sets its payload. */
    private static String rule(String id, int operator, String target, String selector, int actionType, int delay, String payload) {
        return "{\"Id\":\"" + id + "\",\"Conditions\":[[{\"Operator\":" + operator + ",\"TargetElementId\":\"" + target
                + "\",\"PayloadSelector\":" + selector + "}]],\"Actions\":[{\"ActionType\":" + actionType
                + ",\"ActionDelay\":" + delay + ",\"Payload\":" + payload + "}]}";
    }

    /** The tour: the given elements, then arrive-1 with the rules, the hidden unload-1 and the given elements after it. */
    private static String order(String before, String rules, String after) {
        return "{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-r\","
                + "\"Payload\":{\"Title\":{\"en\":\"Tour\"}},\"SubElements\":[" + before
                + "{\"Id\":\"arrive-1\",\"ElementType\":21,\"Payload\":{\"Title\":{\"en\":\"Arrived\"},\"State\":\"away\",\"StateActive\":\"arrived\"},"
                + "\"Rules\":[" + rules + "]},"
                + "{\"Id\":\"unload-1\",\"ElementType\":20,\"Payload\":{\"Title\":{\"en\":\"Unload\"},\"IsInvisible\":true}}" + after + "]}}}";
    }

    private static final String SHOW_UNLOAD = "{\"ElementId\":\"unload-1\",\"PayloadToSet\":{\"Payload\":{\"IsInvisible\":false},"
            + "\"Properties\":[\"$.IsInvisible\"]}}";

    @Test
    public void doneToggleShowsTheHiddenElementByItsRule() throws Exception {
        receiveOrder(orderWithRule(6, 0, SHOW_UNLOAD));
        ActMain main = startMain();
        main.showFragmentInternal(R.id.content_frame, FrgElement.newInstance("root-r", null), true, true, 0, "root-r");
        pause();
        assertNull(row(main, "unload-1"));

        row(main, "arrive-1").performClick();
        await("the rule shows the unload element", () -> row(main, "unload-1") != null);
    }

    /** An action with two selectors, one of which the element already has: the other one is still set. */
    @Test
    public void actionSetsItsSelectorWhenAnotherIsAlreadySet() throws Exception {
        receiveOrder(orderWithRule(6, 0, "{\"ElementId\":\"unload-1\",\"PayloadToSet\":{\"Payload\":{\"IsDisabled\":false,\"IsInvisible\":false},"
                + "\"Properties\":[\"$.IsDisabled\",\"$.IsInvisible\"]}}"));
        ActMain main = startMain();
        tapElement(main, "root-r", "arrive-1");

        await("the rule shows the unload element", () -> row(main, "unload-1") != null);
    }

    /** A condition on a checklist's items ("not all done") holds while an item is not answered yet. */
    @Test
    public void notAllDoneConditionHoldsForAnUnansweredChecklistItem() throws Exception {
        receiveOrder(order("{\"Id\":\"check-1\",\"ElementType\":6,\"Payload\":{\"Title\":{\"en\":\"Before departure\"},\"CheckListItems\":["
                + "{\"Key\":\"lights\",\"Title\":{\"en\":\"Lights work\"}},{\"Key\":\"tyres\",\"Title\":{\"en\":\"Tyres checked\"}}]}},",
                rule("rule-1", 0, "check-1", "{\"Payload\":{\"AllDone\":false},\"Properties\":[\"$.AllDone\"]}", 6, 0, SHOW_UNLOAD), ""));
        ActMain main = startMain();
        tapElement(main, "root-r", "arrive-1");

        await("the rule shows the unload element", () -> row(main, "unload-1") != null);
    }

    /** On a German device a decimal input of 1,5 is less than 2, so the rule comparing it shows the element. */
    @Test
    @Config(qualifiers = "de")
    public void decimalInputIsComparedAsANumberOnAGermanDevice() throws Exception {
        receiveOrder(order("{\"Id\":\"weight-1\",\"ElementType\":19,\"Payload\":{\"Title\":{\"en\":\"Weight (t)\"},\"UserInputType\":2,\"Content\":\"1,5\"}},",
                rule("rule-1", 2, "weight-1", "{\"Payload\":{\"Content\":\"2\"},\"Properties\":[\"$.Content\"]}", 6, 0, SHOW_UNLOAD), ""));
        ActMain main = startMain();
        tapElement(main, "root-r", "arrive-1");

        await("the rule shows the unload element", () -> row(main, "unload-1") != null);
    }

    /** A condition on two properties, the second of which neither side has, does not hold; a rule on the first alone does. */
    @Test
    public void conditionOnAMissingSecondPropertyDoesNotHold() throws Exception {
        String onMissingSeal = rule("rule-1", 0, "arrive-1", "{\"Payload\":{\"IsDone\":true},\"Properties\":[\"$.IsDone\",\"$.Seal\"]}", 6, 0, SHOW_UNLOAD);
        String onDone = rule("rule-2", 0, "arrive-1", "{\"Payload\":{\"IsDone\":true},\"Properties\":[\"$.IsDone\"]}", 6, 0,
                SHOW_UNLOAD.replace("unload-1", "sign-1"));
        receiveOrder(order("", onMissingSeal + "," + onDone,
                ",{\"Id\":\"sign-1\",\"ElementType\":20,\"Payload\":{\"Title\":{\"en\":\"Sign\"},\"IsInvisible\":true}}"));
        ActMain main = startMain();
        tapElement(main, "root-r", "arrive-1");

        await("the rule on IsDone shows the sign element", () -> row(main, "sign-1") != null);
        assertNull("the rule on the missing Seal left unload hidden", row(main, "unload-1"));
    }

    /** A message action (type 9) is kept as a PendingMessage and shown in the pending-messages popup. */
    @Test
    public void messageRuleShowsThePopup() throws Exception {
        receiveOrder(orderWithRule(9, 0, "{\"Content\":{\"Languages\":{\"en\":\"Check the seal\"},\"Translate\":false}}"));
        ActMain main = startMain();
        tapElement(main, "root-r", "arrive-1");

        await("the popup with the rule's message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Check the seal"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A delayed action waits as a PendingAction for its alarm; the alarm's broadcast (ServiceStartReceiver) runs it. */
    @Test
    public void delayedActionRunsWhenItsAlarmFires() throws Exception {
        receiveOrder(orderWithRule(6, 30, SHOW_UNLOAD));
        ActMain main = startMain();
        long now = System.currentTimeMillis();
        tapElement(main, "root-r", "arrive-1");

        await("the action's alarm", () -> actionAlarm(main) != null);
        ShadowAlarmManager.ScheduledAlarm alarm = actionAlarm(main);
        assertTrue("alarm in 30 s", alarm.getTriggerAtMs() >= now + 30_000 && alarm.getTriggerAtMs() <= now + 60_000);
        assertNull("not yet shown", row(main, "unload-1"));

        alarm.operation.send();
        await("the delayed rule shows the unload element", () -> row(main, "unload-1") != null);
    }

    private static ShadowAlarmManager.ScheduledAlarm actionAlarm(ActMain main) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(main.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (alarm.operation != null && main.getString(R.string.intent_habbl_action).equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The row of the element in the element list on screen, or null. */
    private static View row(ActMain main, String elementId) {
        ElementBaseViewHolder holder = shownRow((FrgElement) main.getSupportFragmentManager().findFragmentById(R.id.content_frame), elementId);
        return holder == null ? null : holder.itemView;
    }
}
