/*
 * Holds what one rule action needs for its element's rules to be checked again later, and replays
 * that check on request. All five fields are fixed at construction. apply acts only when
 * checkState is set and an element is present, and it passes the stored configuration and
 * pending-updates map on as they are.
 */
package de.zenvimex.logistics.habbl.work.helper;

import java.util.Map;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Rule;

/**
 * An action of a rule that changed the state of an element. ActionsDo collects them while it runs
 * the actions of a rule and applies them afterwards (flushExecutedActions): the rules of each changed
 * element are checked again, so rules that depend on the new state fire as well.
 */
public class ExecutedAction {
    public final Element element;
    public final boolean checkState;
    public final Configuration configuration;
    /**
     * Only the reference is stored, not a copy, so apply hands this same map to the later check
     * and sees every update recorded in it.
     */
    public final Map<String, Element> pendingElementUpdates;
    public final Rule rule;

    public ExecutedAction(Element element, boolean checkState, Configuration configuration,
                          Map<String, Element> pendingElementUpdates, Rule rule) {
        this.element = element;
        this.checkState = checkState;
        this.configuration = configuration;
        this.pendingElementUpdates = pendingElementUpdates;
        this.rule = rule;
    }

    /**
     * Checks the rules of the changed element again; only actions that checked states do so, the
     * others just changed values without triggering rules. The check runs without events: its own
     * executed actions join the list the running flush goes through (a flush of its own would
     * apply that list again from the start, endlessly).
     */
    public void apply(ActionsCheck checker) {
        // A null element is skipped without notice, even when checkState is true.
        if (checkState && element != null) {
            checker.executeRules(element, false, configuration, pendingElementUpdates, true);
        }
    }
}
