/*
 * Tracks the app's activities through Android lifecycle callbacks. Each created activity is
 * appended to a stack and removed when destroyed, so the end of the stack is the most recently
 * created live activity. A counter of started activities shows when the app leaves the foreground:
 * the count reaches zero without a configuration change, and a bulk send is then started.
 * finishNext finishes a list of activities one at a time, and each destroy of a pending activity
 * triggers the next finish.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.service.HabblBulkSendTaskService;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private Callback callback;
	/**
	 * The caller's list, shared and shrunk here as its activities are destroyed; set only by
	 * finishNext.
	 */
	private List pendingActivities;
	private List activityStack = new ArrayList<>();
	/**
	 * Number of activities between onStart and onStop; zero means none is visible.
	 */
	private int startedCount = 0;
	/**
	 * Marks that the count hit zero because of a configuration change, so the restart that follows
	 * is not treated as a new foreground.
	 */
	private boolean pendingConfigChange = false;


	private void onBackgrounded() {
		new HabblBulkSendTaskService().start(false);
	}

	private void onForegrounded() {
	}

	public interface Callback {
		void onActivityFinishing(Activity activity);

		void onAllActivitiesFinished();
	}

	public interface OpenedNavigateActivityCallback {
		void onActivityStarted(Activity activity);
	}

	public OpenedNavigateActivityCallback navigateCallback;

	// Finishes the pending activities one after another
	public void finishNext(List pendingActivities, Callback callback) {
		// Stored so onActivityDestroyed can continue the chain with the same list and callback.
		this.callback = callback;
		this.pendingActivities = pendingActivities;

		// Only element 0 is finished; the next one waits for its onActivityDestroyed, which keeps
		// the list order.
		if (!pendingActivities.isEmpty()) {
			callback.onActivityFinishing((Activity) pendingActivities.get(0));
			((Activity) pendingActivities.get(0)).finish();
		} else if (null != callback) {
			callback.onAllActivitiesFinished();
		}
	}

	public List<Activity> getActivityStack() {
		return activityStack;
	}

	public HabblActivity getTopHabblActivity() {
		// Walks from the end, so the most recently created HabblActivity wins; null when none is
		// on the stack.
		for (int i = activityStack.size() - 1; i >= 0; --i) {
			if (activityStack.get(i) instanceof HabblActivity) {
				return (HabblActivity) activityStack.get(i);
			}
		}

		return null;
	}

	public Activity getCurrentActivity() {
		if (activityStack.isEmpty())
			return null;
		return (Activity) activityStack.get(activityStack.size() - 1);
	}

	public Activity getLastActivity() {
		if (activityStack.size() > 0) {
			return (Activity) activityStack.get(activityStack.size() - 1);
		}

		return null;
	}

	//Ist aktiv wenn Activities gestartet sind
	public boolean isInForeground() {
		return startedCount > 0;
	}

	public boolean isConfigChange(Activity activity) {
		return activity.isChangingConfigurations();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// Skips an instance that is already on the stack, so it is never listed twice.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removing first keeps getCurrentActivity from returning an activity that is already gone.
		activityStack.remove(activity);

		//Keep order of finishing activities
		if (null != pendingActivities && pendingActivities.contains(activity)) {
			// Must come before finishNext, which finishes element 0; otherwise the destroyed
			// activity would be finished again and the chain would not advance.
			pendingActivities.remove(activity);
			finishNext(pendingActivities, callback);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		//empty
	}

	@Override
	public void onActivityResumed(Activity activity) {
		//empty
	}


	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		//empty
	}

	@Override
	public void onActivityStarted(Activity activity) {

		if (null != navigateCallback) {
			navigateCallback.onActivityStarted(activity);
		}

		startedCount++;
		// Example: during a rotation the count goes 1→0 and sets the flag, then the recreated
		// activity goes 0→1 and only clears it.
		if (startedCount == 1) {
			if (pendingConfigChange) {
				pendingConfigChange = false;
			} else {
				onForegrounded();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
		// For example, pressing Home stops the last activity with no configuration change, so
		// onBackgrounded runs.
		if (startedCount == 0) {
			if (isConfigChange(activity)) {
				pendingConfigChange = true;
			} else {
				onBackgrounded();
			}
		}
	}
}
