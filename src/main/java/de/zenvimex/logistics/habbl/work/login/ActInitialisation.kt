/*
 * Launcher activity that hosts the login flow in a single container. On resume it checks the
 * stored account: an active principal only gets its locale applied, and any other state shows the
 * login chooser fragment. Navigation between sign-up and sign-in arrives as ActionEnum events on
 * the main thread through EventBus, which is registered in onPostCreate and unregistered in
 * onDestroy. A result for request code 10 restarts the app in ActMain as a fresh task.
 */
package de.zenvimex.logistics.habbl.work.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.PlayServiceHelper
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.location.MapType
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActInitialisation : HabblActivity(
    R.layout.act_initialisation,
    ToolbarBuilder(
        showUpButton = false,
        hideToolbar = true,
        showSearch = false,
        hideNavigationDrawer = true,
        showCloseButton = false,
        isLauncherActivity = true
    )
) {

    /**
     * Looked up on each access rather than cached, so it always resolves against the current
     * content view.
     */
    private val flContainer: FrameLayout get() = findViewById(R.id.flContainer)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10) {
            // NEW_TASK with CLEAR_TASK removes this activity and everything else in the task, so
            // ActMain becomes the only activity; the result code and data are not checked.
            val notificationIntent = Intent(App.get(), ActMain::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            try {
                // Limiting the intent to this app's package keeps resolution inside the app; if no
                // activity matches, the error is logged and the fade transition still runs.
                notificationIntent.setPackage(applicationContext.packageName)
                startActivity(notificationIntent)
            } catch (exception: ActivityNotFoundException) {
                Logger.error(ActInitialisation::class.java, "Couldn't start activity", exception)
            }
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: ActionEnum) {
        when (action) {
            ActionEnum.NavigateSignUp -> {
                // Pops back to the chooser before adding the new screen, so switching between
                // sign-up and sign-in never stacks those screens on each other.
                clearBackStack()
                showFragmentAtIndex(flContainer.id, FrgLoginBSignUp(), true, true, 1)
            }
            ActionEnum.NavigateSignIn -> {
                clearBackStack()
                showFragmentAtIndex(flContainer.id, FrgLoginBSignIn(), true, true, 1)
            }
            else -> {
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The guard stops a repeated onPostCreate from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this@ActInitialisation)) {
            EventBus.getDefault().register(this@ActInitialisation)
        }

        val prefs = SharedPrefs.getInstance()
        // prefsClear works as a one-shot flag: it is cleared first, then the map provider is
        // chosen once, Google Maps if Play Services are available and online OpenStreetMap
        // otherwise.
        if (prefs.prefsClear.get()) {
            prefs.prefsClear.set(false)
            prefs.mapType.set(if (PlayServiceHelper.checkPlayServices(this)) MapType.GoogleMaps else MapType.OpenStreetMapOnline)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the shared refresh flag each time the activity comes back to the front.
        IdentityLogic.InitialRefreshTask.refreshing = false

        if (HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active) {
            LocaleManager.setLocale(this@ActInitialisation, LocaleManager.getLocale(), true)
        } else if (!isFinishing && !isDestroyed) {
            showLoginChooser()
        }
    }

    private fun showLoginChooser() {
        try {
            // The tag check stops repeated resumes from adding a second chooser, and nothing is
            // shown while the app is in the background; an IllegalStateException from the
            // transaction is only logged.
            if (supportFragmentManager.findFragmentByTag(FrgLoginAChoose::class.java.simpleName) == null && App.get().lifecycleHandler.isInForeground()) {
                showFragment(flContainer.id, FrgLoginAChoose(), true, true)
            }
        } catch (illegalStateException: IllegalStateException) {
            Logger.debug(ActInitialisation::class.java, "setFragmentSplash " + illegalStateException.toString())
        }
    }

    private fun clearBackStack() {
        supportFragmentManager.popBackStackImmediate()
        // With flags 0, entries above the one named after FrgLoginAChoose are popped and the
        // chooser stays; the immediate pop before it removes the top entry first.
        supportFragmentManager.popBackStack(FrgLoginAChoose::class.java.simpleName, 0)
    }

    fun setFragment(targetFragment: Fragment) {
        showFragment(flContainer.id, targetFragment, true, true)
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val lastFragment = fragments.last()

        // Back does nothing while the chooser is the topmost fragment, so the launcher screen
        // cannot be closed from there.
        if (lastFragment !is FrgLoginAChoose) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        GoogleIconFontModule.Icon.gif_360
        EventBus.getDefault().unregister(this@ActInitialisation)
        super.onDestroy()
    }
}
