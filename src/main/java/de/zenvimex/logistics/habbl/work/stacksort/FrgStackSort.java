/*
 * Shows an element's stack-sorting screen: items grouped into stacks in a RecyclerView that the
 * user reorders by drag or splits apart, then saves or discards with two floating buttons.
 * onCreateView loads the Element by id, builds a StacksortLogic from it and reapplies any sorting
 * kept in statePayload. setupContent then wraps the adapter and the ItemTouchHelper callback
 * around that same logic object, so the adapter, the touch callback and this fragment all act on
 * one sorting state. Adapter edits call showFabs; save commits through the logic and pops the back
 * stack, while cancel resets the sorting. An optional bar at the top handles a read mode taken
 * from the element's Configuration.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrgStackSort extends HabblFragment implements ActMain.FragmentOnBackClickInterface
{

	@BindView(R.id.llContainer)
	LinearLayout container;
	@BindView(R.id.overview_recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.rlJustRead)
	LinearLayout rlJustRead;
	@BindView(R.id.ivEndJustViewMode)
	IconicsImageView btEndJustViewMode;
	@BindView(R.id.tvJustReadInfo)
	TextViewTranslate tvJustReadInfo;
	@BindView(R.id.ivIcon)
	EmptyPageIcon ivIcon;

	@BindView(R.id.fabSave)
	FloatingActionButton fabSave;
	@BindView(R.id.fabCancel)
	FloatingActionButton fabCancel;

	/**
	 * Discards unsaved moves: the logic resets its sorting, and the whole list is redrawn because
	 * any row may have changed. Then the buttons are hidden.
	 */
	@OnClick
	void cancelCurrentState()
	{
		logic.resetSorting();
		stackSortAdapter.notifyDataSetChanged();
		hideFabs();
	}

	/**
	 * The global ready flag is kept in step with the buttons' visibility: false while they are
	 * hidden, true while they are shown; onDestroy also clears it.
	 */
	public void hideFabs()
	{
		Globals.isReady = false;
		fabSave.hide();
		fabCancel.hide();
	}

	/**
	 * The adapter calls this after every move or split. Clearing saving here is what lets
	 * saveCurrentState run again after an earlier save.
	 */
	public void showFabs()
	{
		Globals.isReady = true;
		if (fabSave != null)
		{
			fabSave.show();
		}
		if (fabCancel != null)
		{
			fabCancel.show();
		}
		saving = false;
	}

	/**
	 * Restored by the state saver before onCreateView runs, so it takes precedence over the
	 * fragment arguments there.
	 */
	@State
	String elementId;
	private Element element;
	private StacksortLogic logic;
	private Configuration configuration;

	private       Context              context;
	private       Unbinder             unbinder10;
	private StackSortAdapter stackSortAdapter;

	@State
	String statePayload;

	/**
	 * statePayload must be filled before super runs, because the state saver copies the field into
	 * the bundle during super. Without logic there is nothing to store, and the older value stays.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (logic != null)
			statePayload = logic.getSortingArray().toString();
		super.onSaveInstanceState(outState);
	}

	/**
	 * The id travels under the argument key "elementid", which onCreateView reads only when no
	 * restored elementId exists.
	 */
	public static FrgStackSort newInstance(String elementId)
	{
		FrgStackSort fragment = new FrgStackSort();
		Bundle bundle = new Bundle();
		bundle.putString("elementid", elementId);
		fragment.setArguments(bundle);
		return fragment;
	}

	public FrgStackSort()
	{
		super(new ToolbarBuilder().withLockToolbar(true)
								  .withExpanded(false)
								  .withIsHabblIconVisible(false)
								  .withColorScheme(5)
								  .enableCollapsedShadow(false));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container1, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.frg_overview, container1, false);
		unbinder10 = ButterKnife.bind(this, view);
		context = view.getContext();

		final BaseBundle arguments = getArguments();
		// A null elementId means a fresh start rather than a restore, so the argument is used;
		// after a restore the saved id wins.
		if (arguments != null && elementId == null)
		{
			setElementId(elementId = arguments.getString("elementid"));
		}

		// If no row matches, element stays null, logic is never created and the screen falls back
		// to its empty state.
		App.getDatabase().executeTransaction(wrapper -> element = SQLite.select().from(Element.class).where(Element_Table.idProperty.eq(elementId)).querySingle(wrapper));

		if (element != null)
		{
			logic = new StacksortLogic(element, this);

			// Reapplies the sorting captured in onSaveInstanceState, so a recreated fragment keeps
			// the user's unsaved order.
			if (statePayload != null)
				logic.applyServerSorting(statePayload);
		}

		// Runs even when element is null; setupContent then shows the empty page icon.
		setupContent();

		// onCreateView can run again for the same instance while the registration lasts until
		// onDestroy. EventBus throws on a second register, hence the check.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		return view;
	}

	/**
	 * Must run after logic is set, since the adapter and the touch callback receive whatever logic
	 * holds at this point, including null.
	 */
	private void setupContent()
	{
		if (element != null)
		{
			// configuration is loaded only here. With a null element it stays null, which turns
			// off the read-mode bar and reaches the adapter and view holders as null.
			App.getDatabase().executeTransaction(wrapper -> configuration = element.getConfiguration(wrapper));
			toolbarHandling.getToolbarBuilder()
						   .translateTitle(element, configuration)
						   .notifyHandling();
		}

		container.setVisibility(View.GONE);

		setupJustReadMode();

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		stackSortAdapter = new StackSortAdapter(logic, configuration, this);
		recyclerView.setAdapter(stackSortAdapter);

		StackSortTouchHelperCallback stackSortTouchHelperCallback = new StackSortTouchHelperCallback(stackSortAdapter, logic, this);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(stackSortTouchHelperCallback);
		stackSortAdapter.setItemTouchHelper(itemTouchHelper);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		// The empty-page icon shows when there is no element or the logic reports zero groups;
		// otherwise INVISIBLE keeps its space in the layout.
		if (logic == null || logic.getGroupCount() == 0)
		{
			ivIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			ivIcon.setVisibility(View.INVISIBLE);
		}

		if (getActivity() != null)
		{
			// Both buttons get the same 24 dp icon with 2 dp padding, tinted with the themed
			// surface color; only the glyph differs.
			IconicsColor iconColor = IconicsColor.colorInt(
					Globals.resolveAttrData(context, R.attr.color_surface_themed)
			);
			IconicsDrawable iconicsDrawable = new IconicsDrawable(getActivity(), getString(R.string.icon_close));
			IconicsDrawableExtensionsKt.setColor(iconicsDrawable, iconColor);
			IconicsConvertersKt.setSizeDp(iconicsDrawable, 24);
			IconicsConvertersKt.setPaddingDp(iconicsDrawable, 2);
			fabCancel.setImageDrawable(iconicsDrawable);

			iconicsDrawable = new IconicsDrawable(getActivity(), getString(R.string.icon_check));
			IconicsDrawableExtensionsKt.setColor(iconicsDrawable, iconColor);
			IconicsConvertersKt.setSizeDp(iconicsDrawable, 24);
			IconicsConvertersKt.setPaddingDp(iconicsDrawable, 2);
			fabSave.setImageDrawable(iconicsDrawable);
		}
	}

	/**
	 * Three cases come from the Configuration. Read mode active with justReadToggleStateId 0 shows
	 * a close button that ends read mode. A positive toggle state id shows the linked element's
	 * title and a button that navigates to it. Anything else, including a null configuration,
	 * hides the bar.
	 */
	private void setupJustReadMode()
	{
		if (configuration != null && configuration.readModeConfigActive && configuration.justReadToggleStateId == 0)
		{
			if (tvJustReadInfo != null)
			{
				tvJustReadInfo.setVisibility(View.GONE);
				tvJustReadInfo.setText("");
			}

			btEndJustViewMode.setVisibility(View.VISIBLE);
			IconicsDrawable iicon = new IconicsDrawable(getActivity(), GoogleIconFontModule.Icon.gif_close);
			IconicsColor iconColor2 = IconicsColor.colorInt(Globals.resolveAttrData(context, R.attr.color_on_surface_background_themed));
			IconicsDrawableExtensionsKt.setColor(iicon, iconColor2);
			IconicsConvertersKt.setSizeDp(iicon, 24);
			IconicsConvertersKt.setPaddingDp(iicon, 3);
			btEndJustViewMode.setIcon(iicon);
			btEndJustViewMode.setOnClickListener(v -> {
				HabblActivity activity = (HabblActivity) getActivity();

				CustomDialogFragment customWaitDialog = CustomDialogFragment.createElementDialog(10, null);

				if (activity != null)
				{
					customWaitDialog.showInHabblActivity(activity);
				}

				// The flag is written and stored in a transaction on the UI thread before the
				// background thread deletes the configuration. After that, back on the UI thread,
				// the wait dialog is dismissed and the bar hidden.
				configuration.readModeConfigActive = false;
				App.getDatabase().executeTransaction(wrapper -> configuration.update(wrapper));
				new Thread(() ->
						   {
							   configuration.delete();
							   if (activity != null && rlJustRead != null)
							   {
								   activity.runOnUiThread(() ->
														  {
															  customWaitDialog.popOrDefer(activity, false);
															  if (rlJustRead != null)
															  {
																  rlJustRead.setVisibility(View.GONE);
															  }
														  });
							   }
						   }).start();
			});
			rlJustRead.setVisibility(View.VISIBLE);

		}
		else if (configuration != null && configuration.justReadToggleStateId > 0)
		{
			// holder so the transaction lambda can hand back the queried element
			final Element[] justReadElement = new Element[1];
			App.getDatabase().executeTransaction(wrapper ->
								{
									// Two-step lookup: first the toggle state by id, then the
									// element that references that toggle state. If either is
									// missing, toggleElement stays null and no title or tag is
									// set.
									ToggleState toggleState = SQLite.select().from(ToggleState.class).where(ToggleState_Table.idProperty.eq(configuration.justReadToggleStateId)).querySingle(wrapper);
									if (toggleState != null)
									{
										justReadElement[0] = SQLite.select().from(Element.class).where(Element_Table.toggleStateIdProperty.eq(toggleState.id)).querySingle(wrapper);
									}
								});
			Element toggleElement = justReadElement[0];
			if (toggleElement != null)
			{
				if (tvJustReadInfo != null)
				{
					// The two Java literals stand for two backslash characters and one, so a title
					// holding a doubled backslash is shown with a single one.
					tvJustReadInfo.bindValue(toggleElement.resolveTitle().replace("\\\\", "\\"), justReadElement[0], configuration);
				}
				if (btEndJustViewMode != null)
				{
					// The click listener below reads this tag back. If no element was found, the
					// tag stays unset and the navigate extra is null.
					btEndJustViewMode.setTag(justReadElement[0].elementId);
				}
			}

			if (btEndJustViewMode != null)
			{
				IconicsDrawable iicon = new IconicsDrawable(App.getInstance(), GoogleIconFontModule.Icon.gif_launch);
				IconicsColor iconColor2 = IconicsColor.colorInt(Globals.resolveAttrData(context, R.attr.color_on_surface_background_themed));
				IconicsDrawableExtensionsKt.setColor(iicon, iconColor2);
				IconicsConvertersKt.setSizeDp(iicon, 24);
				IconicsConvertersKt.setPaddingDp(iicon, 3);
				btEndJustViewMode.setIcon(iicon);
			}

			if (btEndJustViewMode != null)
			{
				btEndJustViewMode.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						String linkId = (String) v.getTag();

						Intent intent = new Intent(context, ActMain.class);
						intent.putExtra("navigate", linkId);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Request code 50 with FLAG_CANCEL_CURRENT replaces any earlier pending
						// intent with the same code. SINGLE_TOP plus CLEAR_TOP lets an ActMain
						// already in the task receive the navigate extra instead of a new one
						// being stacked.
						PendingIntent pendingIntent = PendingIntent.getActivity(context, 50, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
						try
						{
							pendingIntent.send();
						}
						catch (PendingIntent.CanceledException e)
						{
							Logger.warningWithError(getClass(), e.getMessage(), e);
						}

					}
				});
			}
			if (rlJustRead != null)
			{
				rlJustRead.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			if (rlJustRead != null)
			{
				rlJustRead.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Unregisters only here, not in onDestroyView, which is why onCreateView checks the
	 * registration before registering.
	 */
	@Override
	public void onDestroy()
	{
		Globals.isReady = false;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * ivIcon is touched before super and unbind because unbinding nulls the bound views. unbind
	 * throws IllegalStateException when the bindings were already cleared, and that case is logged
	 * instead.
	 */
	@Override
	public void onDestroyView()
	{
		ivIcon.setVisibility(View.INVISIBLE);
		super.onDestroyView();
		try
		{
			unbinder10.unbind();
		}
		catch (IllegalStateException e)
		{
			Logger.warningWithError(getClass(), "Unbinder", e);
		}
	}

	/**
	 * Always allows the pop; when logic exists, the parent element id is first passed to its
	 * showMessage.
	 */
	@Override
	public boolean shouldPopOnBack()
	{
		if (logic != null)
			logic.showMessage(element.parentId);
		return true;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ElementChangedEvent event)
	{

	}

	/**
	 * Set on the first save tap and cleared only by showFabs, so repeated taps are ignored until
	 * the list changes again.
	 */
	private boolean saving;

	/**
	 * Order: lock, hide the buttons, commit through the logic, then show a success snackbar. After
	 * about 500 ms a timer thread opens dialog 12 in whichever activity is current. Separately,
	 * the main thread shows the parent message and pops this fragment.
	 */
	@OnClick
	void saveCurrentState()
	{
		if (!saving)
		{
			saving = true;
			hideFabs();
			logic.commitAndOpenFirst();
			final FragmentActivity activity = getActivity();
			if (activity != null)
			{
				final View contentFrame = activity.findViewById(R.id.content_frame);
				if (contentFrame != null)
				{
					final Snackbar snackbar = Snackbar.make(contentFrame, activity.getString(R.string.txt_save), Snackbar.LENGTH_SHORT);
					snackbar.getView()
							.setBackgroundColor(Globals.resolveAttrData(activity, R.attr.color_semantic_success_themed));
					TextView textView = (TextView) snackbar.getView()
														   .findViewById(R.id.snackbar_text);

					textView.setTextColor(getResources().getColor(R.color.white));
					snackbar.show();

					// Timer runs its task once, on its own background thread, after 500 ms; the
					// current activity is fetched at that moment, not captured now.
					Timer timer = new Timer();

					TimerTask hourlyTask = new TimerTask()
					{
						@Override
						public void run()
						{
							AppCompatActivity appCompatActivity = (AppCompatActivity) App.getInstance()
																						 .getLifecycleHandler()
																						 .getCurrentActivity();

							if (appCompatActivity instanceof HabblActivity)
							{
								CustomDialogFragment customWaitDialog = CustomDialogFragment.createElementDialog(12, null);
								customWaitDialog.showInHabblActivity((HabblActivity) appCompatActivity);
							}
						}
					};

					timer.schedule(hourlyTask, 500);
				}
				// Posted even when content_frame is missing, so the pop still happens without a
				// snackbar. Any exception from the message or the pop is logged rather than
				// thrown.
				new Handler(Looper.getMainLooper()).postDelayed(() ->
																{
																	try
																	{
																		logic.showMessage(element.parentId);
																		activity.getSupportFragmentManager()
																				.popBackStack();
																	}
																	catch (Exception e)
																	{
																		Logger.warningWithError(FrgStackSort.this.getClass(), "PopBackstack", e);
																	}
																}, 500);
			}
		}
	}
}
