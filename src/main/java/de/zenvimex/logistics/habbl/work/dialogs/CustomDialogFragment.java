/*
 * Hosts the app's custom dialogs as a DialogFragment. Static factory methods build a fragment
 * whose arguments carry an "id" plus serialized payloads, and they set dialogConfigType.
 * onCreateDialog hands the arguments to DialogFactory, which picks the ICustomAlertDialog for that
 * id, and dialogConfigType chooses a rounded dialog, a bottom sheet or a plain alert. The static
 * dialogId written by each factory call serves the show methods as back-stack name and tag.
 * Back-stack pops that can't run yet are deferred through the shared connectivityData LiveData
 * that each fragment observes.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.location.models.GpxMetadata;
import de.zenvimex.logistics.habbl.work.location.models.GpxPointBase;
import de.zenvimex.logistics.habbl.work.location.models.GpxRouteTrackBase;

import java.util.ArrayList;

public class CustomDialogFragment extends DialogFragment {
	/**
	 * A value of 1 builds a rounded dialog, 2 a bottom sheet, and any other value a plain alert.
	 * It is not in the arguments, so StateSaver restores it in onCreate before onCreateDialog
	 * reads it.
	 */
	@State
	int dialogConfigType = 0;

	private Unbinder unbinder;
	private ICustomAlertDialog alertDialog;
	private AppCompatDialog dialogInstance;
	private static Configuration lastConfiguration;
	/**
	 * Shared by all instances and overwritten by every factory call, so it holds the most recently
	 * created id, not this fragment's.
	 */
	private static int dialogId;

	/**
	 * With a null element only "id" is stored, and ids 0, 1 and 3 keep config type 0, so they show
	 * as plain alerts. Example: id 1 with element.done true stores "state" true, and DialogFactory
	 * builds a SimpleDialog; with done false it builds a ChoiceDialog.
	 */
	public static CustomDialogFragment createElementDialog(int id, final Element element) {
		dialogId = id;
		final CustomDialogFragment fragment = new CustomDialogFragment();
		final Bundle b = new Bundle();
		b.putInt("id", id);

		App.getDatabase().executeTransaction(wrapper -> {
			if (element != null) {
				element.load(wrapper);
				b.putSerializable("element", element);
				lastConfiguration = element.getConfiguration(wrapper);
				b.putSerializable("configuration", lastConfiguration);
			}

			switch (dialogId) {
				case 0:
					if(element != null) {
						PhoneCall phoneCall = element.phoneCall;
						phoneCall.load(wrapper);
						fragment.dialogConfigType = 2;
						b.putSerializable("phoneCall", phoneCall);
					}
					break;
				case 1:
					if(element != null) {
						boolean state = element.done;
						fragment.dialogConfigType = 2;
						Checklist checklist = element.checklist;
						checklist.load(wrapper);
						b.putBoolean("state", state);
						b.putSerializable("checklist", checklist);
					}
					break;
				case 3:
					if(element != null) {
						Checklist checklist = element.checklist;
						checklist.load(wrapper);
						fragment.dialogConfigType = 2;
						b.putSerializable("checklist", checklist);
					}
					break;
				// These ids only switch to the rounded style and add no payload; ids not listed
				// here, such as 10, keep type 0.
				case 9:
				case 12:
				case 13:
				case 16:
				case 4:
				case 5:
				case 8:
				case 6:
				case 7:
				case 11:
				case 14:
					fragment.dialogConfigType = 1;
					break;
				case 15:
					fragment.dialogConfigType = 1;
					// The document is stored only when both the element and its document exist.
					if(element != null && element.document != null) {
						Document document = element.document;
						document.load(wrapper);
						b.putSerializable("document", document);
					}
					break;
			}

		});
		fragment.setArguments(b);
		return fragment;
	}

	public static CustomDialogFragment createMetadataDialog(GpxMetadata metadata) {
		return createGpxDialog(metadata, null, null);
	}

	/**
	 * Every GPX dialog uses id 14 and the rounded style. Each public helper passes exactly one
	 * non-null object, and null ones are left out of the bundle.
	 */
	private static CustomDialogFragment createGpxDialog(GpxMetadata metadata, GpxPointBase point, GpxRouteTrackBase routeTrack) {
		dialogId = 14;
		final CustomDialogFragment fragment = new CustomDialogFragment();
		fragment.dialogConfigType = 1;
		final Bundle bundle = new Bundle();
		bundle.putInt("id", 14);

		if (metadata != null)
			bundle.putSerializable("GPX_METADATA", metadata);

		if (point != null)
			bundle.putSerializable("GPX_POINT_BASE", point);

		if (routeTrack != null)
			bundle.putSerializable("GPX_ROUTE_TRACK", routeTrack);

		fragment.setArguments(bundle);
		return fragment;
	}

	public static CustomDialogFragment createPointDialog(GpxPointBase point) {
		return createGpxDialog(null, point, null);
	}

	public static CustomDialogFragment createRouteDialog(GpxRouteTrackBase routeTrack) {
		return createGpxDialog(null, null, routeTrack);
	}

	public static CustomDialogFragment createTextSwitcherDialog(ArrayList list) {

		dialogId = 11;
		final CustomDialogFragment fragment = new CustomDialogFragment();
		fragment.dialogConfigType = 1;
		final Bundle bundle = new Bundle();
		bundle.putInt("id", 11);

		bundle.putSerializable("TEXT_SWITCHER_DIALOG", list);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		DialogFactory dialogFactory;
		if (getArguments() != null) {
			dialogFactory = new DialogFactory(getArguments(), getActivity());
			// A new ICustomAlertDialog is built each time the Dialog is created, with
			// savedInstanceState so it can read back what saveState wrote.
			alertDialog = dialogFactory.createDialog(savedInstanceState);
		}
		if (alertDialog != null) {
			setCancelable(alertDialog.isCancelable());
			switch (dialogConfigType) {
				case 1:
					dialogInstance = alertDialog.createRoundedDialog();
					break;
				case 2:
					dialogInstance = alertDialog.createBottomSheetDialog();
					break;
				default:
					dialogInstance = alertDialog.createAlertDialog();
			}
		}

		return dialogInstance;
	}

	/**
	 * Pops the back stack right away when called from the observer or when the fragment is at
	 * least RESUMED. In every other case, including whenever the app is in the background, it
	 * posts true so the observer set up in onCreate retries later.
	 */
	public void popOrDefer(AppCompatActivity activity, boolean onResume) {
		if (App.getInstance().getLifecycleHandler().isInForeground()) {
			if (onResume || getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
				activity.getSupportFragmentManager().popBackStack();
			} else {
				// Picked up by the observer registered in S0
				App.getInstance().connectivityData.postValue(true);
			}
		} else {
			App.getInstance().connectivityData.postValue(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StateSaver.restoreInstanceState(this, savedInstanceState);
		// LiveData delivers only to observers whose lifecycle is at least STARTED, so a deferred
		// pop runs once this fragment is active again; the observer is removed when the fragment
		// is destroyed.
		App.getInstance().connectivityData.observe(this, value -> {
			if (value) {
				// Resetting to false first means observers that become active later receive false
				// instead of a stale true.
				App.getInstance().connectivityData.setValue(false);
				AppCompatActivity currentActivity = (AppCompatActivity) getActivity();
				if (currentActivity != null) {
					// Passing true skips the lifecycle check, so the pop is deferred again only if
					// the app is in the background.
					popOrDefer(currentActivity, true);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view != null) {
			unbinder = ButterKnife.bind(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// onConfirm lets the dialog release what it holds; for example, DownloadProgressDialog
		// unregisters from EventBus there.
		if (alertDialog != null) {
			alertDialog.onConfirm();
		}

		if (null != unbinder) {
			unbinder.unbind();
		}
	}

	/**
	 * The dialog is shown only while the app is in the foreground and a current activity exists;
	 * otherwise the call does nothing.
	 */
	public void showCurrentDialog() {
		if (App.getInstance().getLifecycleHandler().isInForeground()) {
			HabblActivity currentActivity = (HabblActivity) App.getInstance().getLifecycleHandler().getCurrentActivity();
			if (currentActivity != null) {
				final FragmentTransaction ft = currentActivity.getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(String.valueOf(dialogId));
				show(ft, String.valueOf(dialogId));
			}
		}
	}

	/**
	 * Unlike the other show methods, this one ignores the foreground state and uses the caller's
	 * tag instead of dialogId.
	 */
	public void showWithTag(AppCompatActivity activity, String tag) {
		final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.addToBackStack(tag);
		show(ft, tag);
	}

	public void showInHabblActivity(HabblActivity activity) {
		if (App.getInstance().getLifecycleHandler().isInForeground()) {
			final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(String.valueOf(dialogId));
			show(ft, String.valueOf(dialogId));
		}
	}

	public void showIfNoneShown() {
		if (App.getInstance().getLifecycleHandler().isInForeground()) {
			HabblActivity currentActivity = (HabblActivity) App.getInstance().getLifecycleHandler().getCurrentActivity();
			if (currentActivity != null) {
				// Any CustomDialogFragment already in the manager, whether showing or not, stops
				// this one from being shown.
				for (Fragment fragment : currentActivity.getSupportFragmentManager().getFragments()) {
					if (fragment instanceof CustomDialogFragment) return;
				}

				final FragmentTransaction ft = currentActivity.getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(String.valueOf(dialogId));
				show(ft, String.valueOf(dialogId));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The dialog writes its own state first, then the fragment's @State fields are written,
		// then DialogFragment adds its own.
		if (alertDialog != null) {
			alertDialog.saveState(outState);
		}
		StateSaver.saveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The buttons are looked up after super.onStart, when DialogFragment has shown the dialog.
		// Setting a listener replaces the one the button had, so each click goes only to the
		// matching handler of alertDialog.
		final View positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
		final View neutralButton = alertDialog.getButton(Dialog.BUTTON_NEUTRAL);
		final View negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);

		if (alertDialog.isFullWidth()) {
			negativeButton.setOnClickListener(v -> alertDialog.onNegativeClick());
		}

		if (alertDialog.isTitleFixed()) {
			neutralButton.setOnClickListener(v -> alertDialog.onNeutralClick());
		}

		if (alertDialog.isExpandable()) {
			positiveButton.setOnClickListener(v -> alertDialog.onPositiveClick());
		}

		alertDialog.onDismiss();
	}
}
