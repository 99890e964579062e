/*
 * Main screen holding a navigation drawer and a content frame whose fragments are swapped as
 * drawer items are picked. Setup is gated by the persisted login-check flag: onCreate either runs
 * plain creation or waits for the login check and then drives setup by hand through onLoggedIn.
 * Once logged in, onPostCreate shows the starting fragment, wires the drawer and registers for bus
 * events. A drawer tap then closes the drawer and calls navigateToItem a moment later, and every
 * back-stack change re-syncs the checked drawer item. The static hasBeenChecked flag, navItemId
 * (kept across recreation) and HabblFragment.noAnimations are the state these paths share.
 */
package de.zenvimex.logistics.habbl.work;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.google.android.material.navigation.NavigationView;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.appnavigation.Navigator;
import de.zenvimex.logistics.habbl.work.chat.FrgChatConversations;
import de.zenvimex.logistics.habbl.work.database.PendingMessage;
import de.zenvimex.logistics.habbl.work.dispo.FrgDispo;
import de.zenvimex.logistics.habbl.work.element.FrgConfigurations;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent;
import de.zenvimex.logistics.habbl.work.events.NewIncomingConfigurationEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModuleOutlined;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.linkage.FrgLinkageList;
import de.zenvimex.logistics.habbl.work.login.CheckAccountTask;
import de.zenvimex.logistics.habbl.work.news.FrgTasks;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsDeveloper;
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsMain;
import de.zenvimex.logistics.habbl.work.toolbar.GpsStateHelper;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs;
import de.zenvimex.logistics.habbl.work.toolbar.TourUpdateHelper;
import de.zenvimex.logistics.habbl.work.updatenotifier.Notifier;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActMain extends HabblActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Read from preferences when the class loads and read again in onCreate and onLoggedIn;
     * onPostCreate and onResume do their logged-in work only while it is true.
     */
    static boolean hasBeenChecked = SharedPrefs.getDefault().hasCheckedLogin.get();
    @BindView(R.id.content_frame)
    FrameLayout content;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    /**
     * Id of the drawer item on screen, set on each drawer tap and starting at the start item; it
     * picks the first fragment when the frame is empty.
     */
    @State
    int navItemId = R.id.drawer_item_start;
    /**
     * Bound to the thread that builds the activity and used to delay navigation after a drawer
     * tap.
     */
    private final Handler handler = new Handler();
    /**
     * Remembered so navigateToItem can uncheck it when a different item is chosen.
     */
    private MenuItem checkedMenuItem;
    private DrawerLayout drawerLayout;
    private Navigator navigator = new Navigator(this, content);

    /**
     * Hands the layout and toolbar settings to the parent: collapsed, locked, empty title, colour
     * scheme 3.
     */
    public ActMain() {
        super(R.layout.act_main,
                new ToolbarBuilder()
                        .withExpanded(false)
                        .withLockToolbar(true)
                        .withTitleResource(R.string.empty)
                        .withColorScheme(3)
        );
    }

    /**
     * Scans the back stack from the top entry downwards and checks the drawer item of the first
     * entry whose name is a known fragment's simple name. For example, with entries [FrgHome,
     * FrgSettingsMain, X], index 2 matches nothing, index 1 matches, and settings is checked. An
     * empty stack or one with no match leaves the checked item as it was.
     */
    private void syncCheckedItemWithBackStack() {
        int navItemId = -1;
        int n = getSupportFragmentManager().getBackStackEntryCount() - 1;
        while (n >= 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(n);
            String tag = entry.getName();
            if (tag != null) {
                if (tag.equals(FrgHome.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_start;
                } else if (tag.equals(FrgSettingsMain.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_settings;
                } else if (tag.equals(FrgConfigurations.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_orders;
                } else if (tag.equals(FrgTasks.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_tasks;
                } else if (tag.equals(FrgLinkageList.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_linkage;
                } else if (tag.equals(FrgDispo.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_dispo;
                } else if (tag.equals(FrgChatConversations.class.getSimpleName())) {
                    navItemId = R.id.drawer_item_chat;
                } else if (tag.equals(FrgSettingsDeveloper.class.getSimpleName())) {
                    navItemId = R.id.developer_settings;
                }
            }
            // Stops at the topmost match so deeper entries cannot override it.
            if (navItemId != -1) {
                break;
            }
            n--;
        }
        if (navItemId != -1) {
            navigationView.setCheckedItem(navItemId);
        }
    }

    /**
     * Runs when the login check reports success. It refreshes the flag first so the onPostCreate
     * and onResume calls below take their logged-in branches, and lifecycle callbacks that already
     * ran with the flag false are replayed by calling them directly. The theme is set before
     * setContentView so the inflated layout uses it.
     */
    private void onLoggedIn(final Bundle savedInstanceState) {

        hasBeenChecked = SharedPrefs.getDefault().hasCheckedLogin.get();
        Logger.debug(ActMain.class, "onLoggedIn onLoggedIn");

        setTheme(Globals.getThemeStyle());
        setContentView(R.layout.act_main);


        setupActivity(savedInstanceState);
        onPostCreate(savedInstanceState);
        onResume();
    }

    /**
     * Helper method to setup the {@link IconicsDrawable} for the given menuitemID
     */
    private void setDrawerItemIcon(int menuItemId, IIcon icon) {
        IconicsDrawable drawable = new IconicsDrawable(this, icon);
        IconicsDrawableExtensionsKt.setColor(drawable, IconicsColor.colorInt(0xFFFFFFFF));
        IconicsDrawableExtensionsKt.setSizePx(drawable, 16);
        // The id must exist in the drawer menu, because findItem returns null for an unknown id.
        navigationView.getMenu().findItem(menuItemId).setIcon(drawable);
    }

    private void setLoveItemTitle() {
        MenuItem itemLove = navigationView.getMenu().findItem(R.id.drawer_item_love);
        SpannableString text = new SpannableString(this.getString(R.string.txt_made_with_love));
        // The colour comes from a theme attribute and the span covers the whole title, so the text
        // follows the active theme.
        text.setSpan(new ForegroundColorSpan(Globals.resolveAttrData(this, R.attr.color_on_surface_background_50_themed)), 0, text.length(), 0);
        itemLove.setTitle(text);
    }

    private void setupNavigation() {
        // Find our drawer view and hook up the listener.
        drawerLayout = findViewById(R.id.drawer_layout);
        setDrawerItemIcon(R.id.drawer_item_start, GoogleIconFontModule.Icon.gif_home);
        setDrawerItemIcon(R.id.drawer_item_orders, HabblIconFontModule.Icon.hif_truck_moving);
        setDrawerItemIcon(R.id.drawer_item_tasks, GoogleIconFontModuleOutlined.Icon.gio_assignment_turned_in_outlined);
        setDrawerItemIcon(R.id.drawer_item_chat, GoogleIconFontModule.Icon.gif_forum);
        setDrawerItemIcon(R.id.drawer_item_dispo, GoogleIconFontModuleOutlined.Icon.gio_add_circle_outline_outlined);
        setDrawerItemIcon(R.id.drawer_item_linkage, GoogleIconFontModuleOutlined.Icon.gio_business_outlined);
        setDrawerItemIcon(R.id.drawer_item_settings, GoogleIconFontModule.Icon.gif_settings);
        setDrawerItemIcon(R.id.developer_settings, GoogleIconFontModule.Icon.gif_developer_mode);
        updateNavHeader();
        // The developer item's visibility is taken from the preference each time setup runs.
        navigationView.getMenu().findItem(R.id.developer_settings).setVisible(SharedPrefs.getDefault().developerSettings.get());
        // Setup onClick listener
        navigationView.setNavigationItemSelectedListener(this);
        // Setup starts with the drawer closed. Any exception from closing is printed and setup
        // continues, so the love item title is still set.
        try {
            drawerLayout.closeDrawer(Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLoveItemTitle();
    }

    public boolean isNavigationInProgress() {
        return navigator.isNavigating();
    }

    /**
     * Checks the chosen item, looking it up by id when menuItem is null, and builds the fragment
     * for that id. Ids with no case of their own, the start item among them, take the home branch.
     * Other screens are not pushed again when the topmost fragment is already of the same class.
     * Otherwise the stack is unwound to the home entry and the new fragment is pushed on top of
     * it, except for the two settings screens, which stack on whatever is below.
     */
    public void navigateToItem(MenuItem menuItem, int navItemId) {
        // Animations stay off for the whole swap; both exit paths below turn them back on.
        HabblFragment.noAnimations = true;
        if (checkedMenuItem != null && checkedMenuItem != menuItem) {
            checkedMenuItem.setChecked(false);
        }
        if (menuItem == null) {
            menuItem = navigationView.getMenu().findItem(navItemId);
        }
        checkedMenuItem = menuItem;
        if (menuItem != null) {
            menuItem.setChecked(true);
        }
        HabblFragment fragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (navItemId) {
            case R.id.drawer_item_orders:
                fragment = new FrgConfigurations();
                break;
            case R.id.drawer_item_tasks:
                fragment = new FrgTasks();
                break;
            case R.id.drawer_item_linkage:
                fragment = new FrgLinkageList();
                break;
            case R.id.drawer_item_dispo:
                fragment = FrgDispo.Companion.newInstance(null);
                break;
            case R.id.drawer_item_chat:
                fragment = new FrgChatConversations();
                break;
            case R.id.drawer_item_settings:
                fragment = new FrgSettingsMain();
                break;
            case R.id.developer_settings:
                fragment = new FrgSettingsDeveloper();
                break;
            default:
                // With no fragments at all (first start) a new home fragment goes through the
                // common path below. The last fragment there is null, so the home fragment is
                // shown.
                if (fragmentManager.getFragments().size() == 0) {
                    fragment = new FrgHome();
                    break;
                }
                // Pending transactions are flushed first so the pop sees the real back stack.
                fragmentManager.executePendingTransactions();
                if (!fragmentManager.popBackStackImmediate(FrgHome.class.getSimpleName(), 0)) {
                    // No home entry exists, so only the top entry is popped and a fresh home
                    // fragment is pushed.
                    fragmentManager.popBackStackImmediate(null, 0);
                    showFragment(R.id.content_frame, new FrgHome(), true, true);
                }
                HabblFragment.noAnimations = false;
                return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment lastFragment = null;
        if (fragments.size() != 0) {
            lastFragment = fragments.get(fragments.size() - 1);
        }
        // Picking the screen already on top adds no duplicate entry.
        if (lastFragment != null && fragment.getClass() == lastFragment.getClass()) {
            // do nothing cause we are in the same fragment
        } else {
            fragmentManager.executePendingTransactions();
            // Flag 0 pops down to the home entry but keeps home itself, so the new screen sits
            // directly above home.
            if (!(fragment instanceof FrgSettingsDeveloper) && !(fragment instanceof FrgSettingsMain)) {
                fragmentManager.popBackStackImmediate(FrgHome.class.getSimpleName(), 0);
            }
            // Developer settings sits above settings main. The stack unwinds to settings main, and
            // a new settings main is pushed first when the last fragment in the list is not one,
            // so back from developer settings lands on settings main.
            if (fragment instanceof FrgSettingsDeveloper) {
                fragmentManager.popBackStackImmediate(FrgSettingsMain.class.getSimpleName(), 0);
                if (!(fragments.get(fragments.size() - 1) instanceof FrgSettingsMain)) {
                    showFragment(R.id.content_frame, new FrgSettingsMain(), true, true);
                }
            }
            showFragment(R.id.content_frame, fragment, true, true);
        }
        HabblFragment.noAnimations = false;
    }

    /**
     * Does nothing until setupNavigation has assigned drawerLayout.
     */
    public void setDrawerLocked(boolean locked) {
        if (drawerLayout == null) {
            return;
        }
        if (locked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Wires the header toolbar's back arrow to toggle the drawer and fills in the user's name, id
     * and avatar. These are filled only when both first and last name are non-empty; otherwise the
     * views keep what they showed before. The user id is set later through a callback.
     */
    public void updateNavHeader() {
        View headerView = navigationView.getHeaderView(0);
        Toolbar headerToolbar = headerView.findViewById(R.id.header_toolbar);
        IconicsDrawable iconicsDrawable = new IconicsDrawable(this, GoogleIconFontModule.Icon.gif_arrow_back);
        IconicsConvertersKt.setSizeDp(iconicsDrawable, 20);
        headerToolbar.setNavigationIcon(iconicsDrawable);
        headerToolbar.setNavigationOnClickListener(v -> ActMain.this.toggleDrawer());

        AppCompatTextView tvUserName = headerView.findViewById(R.id.tvUserName);
        AppCompatTextView tvUserId = headerView.findViewById(R.id.tvUserId);
        AppCompatImageView ivAvatar = headerView.findViewById(R.id.ivAvatar);

        UserData userData = HabblAccount.getInstance().loadUserData();
        if (!TextUtils.isEmpty(userData.firstName) && !TextUtils.isEmpty(userData.lastName)) {
            userData.requestUserId(this, tvUserId::setText);
            // Puts first and last name on separate lines.
            tvUserName.setText(String.format("%s \n%s", userData.firstName, userData.lastName));
            ivAvatar.setBackgroundDrawable(new CircleInitialDrawable(new CircleInitialDrawable.CircleInitialDrawableBuilder(userData.firstName, Globals.resolveAttrData(headerView.getContext(), R.attr.color_tertiary_themed), R.dimen.icon_size_list, R.dimen.icon_text_size)));
        }
    }

    /**
     * Requires setupNavigation to have assigned drawerLayout.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Stored at once so saved state holds the new choice even before the delayed navigation
        // runs.
        navItemId = item.getItemId();
        drawerLayout.closeDrawer(Gravity.START);
        // Navigation runs 250 ms later on the handler, after the drawer has begun closing.
        // Returning true shows the tapped item as selected.
        handler.postDelayed(() -> ActMain.this.navigateToItem(item, item.getItemId()), 250L);
        return true;
    }

    /**
     * Hands the result to the topmost non-null fragment. With an empty or all-null list no fragment
     * receives it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan runs from the last fragment backwards, skipping nulls; for [A, null] it stops
        // at A. The activity's own handler still runs afterwards.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int i = fragments.size();
        Fragment fragment = null;
        while (fragment == null && i > 0) {
            i--;
            fragment = fragments.get(i);
        }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and the back press ends there.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            try {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Fragment lastFragment = null;
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (fragments.get(i) != null) {
                        lastFragment = fragments.get(i);
                        break;
                    }
                }

                // Back on the home screen closes the activity instead of popping home off the
                // stack.
                if (lastFragment instanceof FrgHome) {
                    finish();
                    return;
                }

                // A fragment implementing the interface decides whether it is popped; when it
                // returns false the press is consumed.
                if (lastFragment instanceof FragmentOnBackClickInterface) {
                    if (((FragmentOnBackClickInterface) lastFragment).shouldPopOnBack()) {
                        super.onBackPressed();
                    }
                    return;
                }

                super.onBackPressed();
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.warningWithError(this.getClass(), e.getMessage(), e);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // When the login was already checked, plain creation is enough and onPostCreate does the
        // setup. Otherwise the login state is observed for this activity's lifecycle and a check
        // is started; only a true value triggers onLoggedIn, and false values are ignored.
        hasBeenChecked = SharedPrefs.getDefault().hasCheckedLogin.get();
        if (hasBeenChecked) {
            Logger.debug(ActMain.class, "onCreate getHasBeenChecked true");
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        CheckAccountTask.INSTANCE.getLoginState().observe(this, aBoolean -> {
            if (aBoolean) {
                ActMain.this.onLoggedIn(savedInstanceState);
            }
        });
        Logger.debug(ActMain.class, "onCreate checkLogin");
        CheckAccountTask.INSTANCE.checkLogin(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onPostCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handled on the main thread. Order and linkage arrivals refresh the toolbar and ask for GPS
     * only if it has not been requested yet. A refresh request redraws the drawer header, and any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEnum actionEnum) {
        switch (actionEnum) {
            case ShowWaitingPushes:

                ToolbarDialogs.instance.showTourUpdatesIfAvailable(this);
                break;
            case LinkageReceived:
            case OrderReceived:
                toolbarHandling.update();
                if (!SharedPrefs.getDefault().requestedGps.get()) {
                    GpsStateHelper.promptGpsIfNeeded(this);
                }
                break;
            case RefreshHome:
                updateNavHeader();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigurationChangedEvent event) {
        // Both the bus and onResume route configuration events through here to the navigator.
        navigator.onConfigurationChanged(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears the context stack before the navigator reads it; a null intent is
        // ignored.
        if (intent != null) {
            ContextHelper.INSTANCE.clearContextStack();
            navigator.analyzeIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        try {
            // Broadcast on each pause; the two caught exception types are logged so pausing
            // continues.
            sendBroadcast(new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast)));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Logger.warningWithError(this.getClass(), e.getMessage(), e);
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Nothing here runs before the login check has passed; onLoggedIn calls this again once it
        // has.
        if (hasBeenChecked) {
            Logger.debug(ActMain.class, "onPostCreate onPostCreate");
            getSupportFragmentManager().addOnBackStackChangedListener(this::syncCheckedItemWithBackStack);
            // The starting screen is shown only when the frame is empty; a recreated activity that
            // already holds fragments keeps them.
            if (getSupportFragmentManager().getFragments().size() == 0) {
                if (navigationView != null) {
                    navigationView.setCheckedItem(navItemId);
                }
                navigateToItem(null, navItemId);
            }
            setupNavigation();
            Intent intent = getIntent();
            if (intent != null) {
                // Deep navigation happens only with both navigation extras present or with the
                // debug extra. A launch from recent history is skipped so the old request is not
                // replayed.
                if ((intent.hasExtra("NAVIGATE_FROM_POPBACKSTACK") && intent.hasExtra("NAVIGATE_CLASS_NAME")) || intent.hasExtra("debug_info_text")) {
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                        navigator.navigateToRequestedView(intent);
                    }
                }
            }
            // The check keeps repeated calls, such as the one from onLoggedIn, from registering
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Orientation is unlocked on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // handle a configuration change that is still pending
        ConfigurationChangedEvent pendingChangeEvent = Globals.lastConfigurationEvent;
        if (pendingChangeEvent != null) {
            // The shared event object is changed in place, so Globals keeps holding it marked
            // silent.
            pendingChangeEvent.setSilent(true);
            onEventMainThread(Globals.lastConfigurationEvent);
        }
        super.onResume();
        if (hasBeenChecked) {
            try {
                sendBroadcast(new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast)));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                Logger.warningWithError(this.getClass(), e.getMessage(), e);
            }
            if (!SharedPrefs.getDefault().requestedGps.get()) {
                GpsStateHelper.promptGpsIfNeeded(this);
            }

            // A sticky configuration event posted while the activity was away is applied on
            // resume.
            ConfigurationChangedEvent stickyEvent = EventBus.getDefault().getStickyEvent(ConfigurationChangedEvent.class);
            if (stickyEvent != null) {
                this.onEventMainThread(stickyEvent);
            }

            // Any failure while showing pending messages is logged and the rest of resume still
            // runs.
            try {
                PendingMessage.showPendingMessages(this);
            } catch (Exception e) {
                Logger.warning(this.getClass(), "Can't show pending message: " + e);
            }
            ElementClickHelper.getInstance().restorePickerCallbacks(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh handler checks for updates 10 seconds after each start.
        new Handler().postDelayed(Notifier::checkForUpdates, 10 * 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewIncomingConfigurationEvent newEvent) {
        newEvent.getPush().active = true;
        newEvent.getPush().handled = false;
        App.getDatabase().executeTransaction(wrapper -> newEvent.getPush().save(wrapper));

        TourUpdateHelper.getInstance().showUpdateNotification(newEvent.getPush());

        Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (!(activity instanceof HabblActivity)) {
            return;
        }
        if (activity instanceof ActivityOnTourUpdateDialogInterface) {
            if (!((ActivityOnTourUpdateDialogInterface) activity).shouldShowTourUpdateDialog()) {
                return;
            }
        }
        ToolbarDialogs.instance.showTourUpdatesIfAvailable((HabblActivity) activity);
    }

    /**
     * Activities return false here to hold back the tour-update dialog.
     */
    public interface ActivityOnTourUpdateDialogInterface {
        boolean shouldShowTourUpdateDialog();
    }

    /**
     * Fragments return false here to consume the back press without popping.
     */
    public interface FragmentOnBackClickInterface {
        boolean shouldPopOnBack();
    }
}
