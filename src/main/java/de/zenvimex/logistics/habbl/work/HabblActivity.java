/*
 * Base activity that prepares theme, locale and configuration, binds views and restores saved
 * fields, then hands menus and permission results to a shared ToolbarHandling. It pauses and
 * resumes barcode scanner triggers with the activity lifecycle. It publishes elementId to
 * Globals.emptyPair when no ContextHelper context exists. onCreate must run setTheme,
 * super.onCreate, launcher registration and then setupActivity in that order. All fragment helpers
 * end in showFragmentInternal, which picks animations, back stack name, add or replace, and commit
 * mode.
 */
package de.zenvimex.logistics.habbl.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.dialogs.redesign.AlertDialogCloseCallback;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.HabblDialogFragment;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks.ActivityIntentResultCallback;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.language.ActChangeLanguage;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerNautiz;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell.TriggerHandlerHoneywell;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling;

public abstract class HabblActivity extends AppCompatActivity {

    /**
     * Looked up from R.id.content_frame in setupActivity; it stays null when the layout lacks that
     * id, which is why onResume checks it.
     */
    private ViewGroup contentFrame;
    /**
     * Kept from the last menu creation so onResume can pass it to toolbarHandling; it is null
     * until a menu has been created.
     */
    private Menu optionsMenu;
    private ActivityResultLauncher activityResultLauncher;
    /**
     * Holds one callback at a time; a second startIntentForResult before the first result arrives
     * replaces it, and the launcher lambda clears it after one call.
     */
    private ActivityIntentResultCallback pendingResultCallback;

    /**
     * Saved and restored through StateSaver, and also copied into Globals.emptyPair by
     * setElementId and onResume.
     */
    @State
    public String elementId = null;

    public AlertDialogCloseCallback closeCallback;

    @State
    public ToolbarHandling toolbarHandling;

    public static boolean isRunning = false;

    @State
    public int oldOrientation;

    @BindView(R.id.app_bar)
    public AppBarLayout appBarLayout;

    public HabblActivity(int layout, ToolbarBuilder toolbarBuilder) {
        super(layout);
        // When saved state exists, setupActivity replaces this instance with the restored one
        // before bindActivity runs.
        this.toolbarHandling = new ToolbarHandling(toolbarBuilder.withIsActivity(true));
        this.pendingResultCallback = null;
    }

    public MaterialDatePicker showDatePicker(Long time, String title) {
        // time is used for both the selection and the month shown; setOpenAt takes a primitive
        // long, so time must not be null.
        MaterialDatePicker materialDatePicker = MaterialDatePicker.Builder
                .datePicker()
                .setSelection(time)
                .setTitleText(title)
                .setCalendarConstraints(new CalendarConstraints.Builder()
                        .setOpenAt(time)
                        .build())
                .build();

        // Being a DialogFragment, the picker takes the show path in showFragmentInternal and goes
        // on the back stack under its class simple name; it is returned so callers can attach
        // listeners.
        showFragmentDefault(materialDatePicker, true, true);

        return materialDatePicker;
    }

    public MaterialTimePicker showTimePicker(int hour, int minute, String title){
        // Always uses the 24-hour clock, so hour is expected in 0 to 23 and minute in 0 to 59.
        MaterialTimePicker materialTimePicker = new MaterialTimePicker.Builder()
                .setTitleText(title)
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(hour)
                .setMinute(minute)
                .build();

        showFragmentDefault(materialTimePicker, true, true);

        return materialTimePicker;
    }

    public void setElementId(String id){
        // The extra publishing path runs only when this activity is resumed, ContextHelper holds
        // no context, this is the current activity and no fragment is attached; for example, an
        // open dialog fragment skips it.
        if(this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && !ContextHelper.instance.hasContext()){
            Activity currentActivity = App.getInstance().getLifecycleHandler().getCurrentActivity();
            if(currentActivity == this){
                AppCompatActivity currentAppCompatActivity = (AppCompatActivity) currentActivity;
                if(currentAppCompatActivity.getSupportFragmentManager().getFragments().isEmpty()){
                    this.elementId = id;
                    // Records the id together with this activity's class in the shared
                    // Globals.emptyPair, as onResume also does.
                    Globals.emptyPair = new Pair<>(this.elementId, this.getClass());
                    return;
                }
            }
        }
        this.elementId = id;
    }

    public void startIntentForResult(Intent intent, ActivityIntentResultCallback activityIntentResultCallback) {
        // Stored before launch so the result lambda registered in onCreate can find it.
        pendingResultCallback = activityIntentResultCallback;
        activityResultLauncher.launch(intent);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Take over the base configuration but keep the requested uiMode
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // setTo copies every field, uiMode included, which is why uiMode is saved on the line
            // before and written back after.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applying the locale here makes getBaseContext return the localized context that
        // applyOverrideConfiguration copies from.
        super.attachBaseContext(LocaleManager.applyLocale(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles results of the older request-code path; results from activityResultLauncher go
        // to the lambda instead. Codes other than 33, 24 and 32 are ignored.
        switch (requestCode) {
            case 33:
                HabblToolbarMessage.instance.refreshNotifications();
                break;
            case 24:
                HabblToolbarMessage.instance.refreshPowerSave();
                break;
            case 32:
                HabblToolbarMessage.instance.refreshWidgetPermission();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which may pop a fragment or finish the activity.
        ToolbarHandling.hideKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the layout passed to the constructor is inflated
        // during super.onCreate and must pick up this theme.
        setTheme(Globals.getThemeStyle());
        super.onCreate(savedInstanceState);

        // The Activity Result API requires registration before the activity is started, hence here
        // in onCreate.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (pendingResultCallback != null) {
                        pendingResultCallback.onActivityResult(result);
                        pendingResultCallback = null;
                    }
                });

        // Runs after super.onCreate so the content layout already exists for ButterKnife and
        // findViewById.
        setupActivity(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Passes null as the menu id, whereas createOptionsMenuById passes a concrete one.
        return toolbarHandling.updateMenu(null, menu);
    }

    @Override
    protected void onDestroy() {
        AlertDialogCloseCallback alertDialogCloseCallback = closeCallback;
        if (alertDialogCloseCallback != null) {
            // Closes a dialog left open by this activity before super.onDestroy tears the activity
            // down.
            alertDialogCloseCallback.close();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass sees the item only when toolbarHandling returns false.
        return toolbarHandling.dispatchMenuItem(menuItem.getItemId()) || super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        toolbarHandling.onPause();

        // The Nautiz reader is checked first; the Honeywell trigger is paused only outside
        // ActCodeScanner, matching onResume.
        if(SharedPrefs.getDefault().barcodeReaderType.get().equals("Nautiz")){
            CodeScannerNautiz.pauseScanning();
        } else if (CodeScanner.isHoneywell() && !(this instanceof ActCodeScanner)) {
            TriggerHandlerHoneywell.INSTANCE.onPause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read. An empty grantResults array leaves codes 11, 12, 9
        // and 27 without action. Every code, known or not, still reaches super at the end.
        switch (requestCode) {
            case 11:
            case 12: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ElementClickHelper.getInstance().onPermissionGranted();
                    } else {
                        ElementClickHelper.getInstance().handlePermissionDenied(permissions[0], requestCode);
                    }
                }
                break;
            }
            case 9:
            case 27: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ElementClickHelper.getInstance().onPermissionGranted();
                        // On a grant for codes 9 or 27, the pending element click, the toolbar,
                        // the geofences and the GPS check are all notified.
                        toolbarHandling.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        GeoFenceHandler.Companion.getActiveHandler().reloadGoogleFences();

                        // Stores a time 180,000 ms (3 × 60 × 1000) before now, written before
                        // checkGpsService is called.
                        SharedPrefs.getDefault().lastMustGpsRunCheck.set(System.currentTimeMillis() - 3 * 60 * 1000);
                        HabblBackgroundWorker.checkGpsService();
                    } else {
                        // A denial goes to ElementClickHelper when a click is pending, and to the
                        // toolbar otherwise.
                        if (ElementClickHelper.getInstance().pendingElementId != null) {
                            ElementClickHelper.getInstance().handlePermissionDenied(permissions[0], requestCode);
                        } else {
                            toolbarHandling.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                }
                break;
            }
            case 33: {
                HabblToolbarMessage.instance.refreshNotifications();
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the context stack before super restores the view state.
        ContextHelper.instance.restoreContextStack(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // optionsMenu may still be null here if the menu has not been created yet.
        toolbarHandling.onResume(optionsMenu);

        if(SharedPrefs.getDefault().barcodeReaderType.get().equals("Nautiz")){
            CodeScannerNautiz.resumeScanning();
        }else if (CodeScanner.isHoneywell() && !(this instanceof ActCodeScanner)) {
            TriggerHandlerHoneywell.INSTANCE.onResume();
        }

        if(contentFrame != null){
            // Drops views still animating out, such as exiting fragment views, that remain
            // attached to the frame.
            contentFrame.clearDisappearingChildren();
        }

        // ActChangeLanguage never publishes; other activities publish elementId only when it is
        // set and ContextHelper has no context.
        if(!(this.getClass().equals(ActChangeLanguage.class)))
            if(!ContextHelper.instance.hasContext() && elementId != null) {
                Globals.emptyPair = new Pair<>(elementId, this.getClass());
            }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the @State fields, then the context stack, and only then lets super save the view
        // state.
        StateSaver.saveInstanceState(this, outState);
        ContextHelper.instance.saveContextStack(outState);
        super.onSaveInstanceState(outState);
    }

    public ViewGroup getContentFrame() {
        return contentFrame;
    }

    public boolean createOptionsMenuById(int menuId, Menu menu) {
        optionsMenu = menu;
        return toolbarHandling.updateMenu(menuId, menu);
    }

    protected void setupActivity(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Runs after binding and before bindActivity, so the restored toolbarHandling is the one
        // that gets bound.
        StateSaver.restoreInstanceState(this, savedInstanceState);
        contentFrame = findViewById(R.id.content_frame);
        // After each back stack change, every visible HabblFragment resets the toolbar; for
        // example, popping the top fragment lets the one beneath reapply its own toolbar.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            for(Fragment fragment : getSupportFragmentManager().getFragments()){
                if(fragment instanceof HabblFragment && fragment.isVisible()){
                    ((HabblFragment)fragment).resetToolbar();
                }
            }
        });

        toolbarHandling.bindActivity(this);
    }

    public void showDialog(HabblDialogFragment dialogFragment) {
        // Uses the dialog's class simple name as its fragment tag.
        dialogFragment.show(this.getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    /**
     * Wrapper for showFragmentInternal() with int containerId param
     *
     * @param containerId
     * @param fragment
     * @param addToBackStack
     */
    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean allowStateLoss) {
        // A null name makes showFragmentInternal use the fragment's class simple name as the back
        // stack name; code 0 means no animation.
        showFragmentWithName(containerId, fragment, addToBackStack, allowStateLoss, null);
    }

    /**
     * Wrapper for showFragmentInternal() with String tag param
     *
     * @param containerId
     * @param fragment
     * @param addToBackStack
     */
    public void showFragmentWithName(int containerId, Fragment fragment, boolean addToBackStack, boolean allowStateLoss, @Nullable String name) {
        showFragmentInternal(containerId, fragment, addToBackStack, allowStateLoss, 0, name);
    }

    /**
     * Wrapper for showFragmentInternal() with String tag param
     *
     * @param fragment
     * @param addToBackStack
     */
    public void showFragmentDefault(Fragment fragment, boolean addToBackStack, boolean allowStateLoss) {
        // Passes a null tag, so the back stack name falls back to the fragment's class simple
        // name.
        showFragmentWithTag(fragment, addToBackStack, allowStateLoss, null);
    }

    /**
     * Wrapper for showFragmentInternal() with String tag param
     *
     * @param fragment
     * @param addToBackStack
     * @param tag
     */
    public void showFragmentWithTag(Fragment fragment, boolean addToBackStack, boolean allowStateLoss, @Nullable String tag) {
        // containerId -1 adds the fragment without a container, and code 2 applies the vertical
        // slide.
        showFragmentInternal(-1, fragment, addToBackStack, allowStateLoss, 2, tag);
    }

    /**
     * @param containerId
     * @param fragment
     * @param addToBackStack
     * @param code           0 no animations, 1 SlideHorizontal, 2 SlideVertical, 3 FadeInOut
     */
    public void showFragmentAtIndex(int containerId, Fragment fragment, boolean addToBackStack, boolean allowStateLoss, int code) {
        showFragmentInternal(containerId, fragment, addToBackStack, allowStateLoss, code, null);
    }

    /**
     * @param containerId
     * @param fragment
     * @param addToBackStack
     * @param code           0 no animations, 1 SlideHorizontal, 2 SlideVertical, 3 FadeInOut
     * @param backstackTag
     */
    public void showFragmentInternal(int containerId, Fragment fragment, boolean addToBackStack, boolean allowStateLoss, int code, @Nullable String backstackTag) {
        // The keyboard is hidden before any transaction starts.
        ToolbarHandling.hideKeyboard(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Code 1 sets enter, exit and both pop animations; code 2 sets only enter and exit; code 3
        // fades out with no enter animation; code 0 and any other value keep the defaults.
        switch (code) {
            case 1:
                ft.setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right);
                break;
            case 2:
                ft.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
                break;
            case 3:
                ft.setCustomAnimations(0, R.anim.fade_out);
                break;
        }

        if (addToBackStack) {
            if (backstackTag != null) {
                ft.addToBackStack(backstackTag);
            } else {
                // For example, a fragment of class SettingsFragment goes on the back stack as
                // "SettingsFragment".
                ft.addToBackStack(fragment.getClass().getSimpleName());
            }
        }

        // DialogFragment.show commits the transaction itself, so containerId and allowStateLoss
        // play no part on this path.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(ft, fragment.getClass().getSimpleName());
        } else {
            // With -1 the fragment is added without a view container; otherwise replace removes
            // the fragments currently in containerId.
            if (containerId == -1) {
                ft.add(fragment, fragment.getClass().getSimpleName());
            } else {
                ft.replace(
                        containerId,
                        fragment,
                        fragment.getClass().getSimpleName());
            }
            if (allowStateLoss) {
                // Allows committing after onSaveInstanceState, whereas commit throws
                // IllegalStateException in that state.
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
        }
    }
}
