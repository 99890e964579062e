/*
 * Chooses the ICustomAlertDialog for the "id" in the arguments and passes it the same bundle,
 * saved state and activity. Without an "id" the field stays 0, which yields a PersonReachedDialog.
 * Ids with no case, such as 2, 4 or 12, fall through to a SimpleDialog.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.os.Bundle;

class DialogFactory {
	private int dialogId;
	private Bundle bundle;
	private Activity activity;

	DialogFactory(Bundle b, Activity activity) {
		bundle = b;
		this.activity = activity;
		if (b != null && b.containsKey("id")) {
			dialogId = b.getInt("id");
		}
	}

	ICustomAlertDialog createDialog(Bundle savedInstanceState) {

		switch (dialogId) {
			case 0:
				return new PersonReachedDialog(bundle, savedInstanceState, activity);
			case 1:
				// "state" is the element's done flag stored by CustomDialogFragment. If it is
				// missing, getBoolean gives false and a ChoiceDialog is built.
				if (bundle.getBoolean("state")) {
					bundle.putInt("id", dialogId);
					return new SimpleDialog(bundle, savedInstanceState, activity);
				} else {
					return new ChoiceDialog(bundle, savedInstanceState, activity);
				}
			case 3:
				return new ChecklistDialog(bundle, savedInstanceState, activity);
			case 9:
				return new TourUpdateDialog(bundle, savedInstanceState, activity);
			case 10:
				return new LoadingDialog(bundle, activity, savedInstanceState);
			case 11:
				return new TextSwitcherDialog(bundle, savedInstanceState, activity);
			case 13:
				return new SlideUnlockDialog(bundle, activity, savedInstanceState);
			case 14:
				return new GpxInfoDialog(bundle, savedInstanceState, activity);
			case 15:
				return new DownloadProgressDialog(bundle, savedInstanceState, activity);
			default:
				break;
		}
		return new SimpleDialog(bundle, savedInstanceState, activity);
	}
}
