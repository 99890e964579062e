/*
 * Drives the last step of sign-in: it registers the device's principal, waits for the activation
 * code by SMS or mail, activates the account and then opens ActMain. refreshState is the hub: it
 * reloads UserData from HabblAccount and picks the next step from which stored fields are still
 * empty. It checks gcmId, then ownPrincipalId, then activationCode, then principalState. Code
 * entry, an SmsReceived event from EventBus, the SMS retriever failing and the stop dialog all
 * feed back into refreshState. RegisterPrincipalTask and ActivateUserTask receive this fragment,
 * and resetPrincipal clears the stored progress so the flow starts again.
 */
package de.zenvimex.logistics.habbl.work.login

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.evernote.android.state.State
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.habbl.R

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.login.tasks.ActivateUserTask
import de.zenvimex.logistics.habbl.work.login.tasks.RegisterPrincipalTask
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import org.buraktamturk.loadingview.LoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The toolbar scrolls with the static container and starts with the mail title; setupInput later
 * replaces the title according to the login type.
 */
class FrgLoginDFinish : HabblFragment(
        R.layout.frg_login_d_finish,
        ToolbarBuilder(appBarStaticScrollable = R.id.svLoginDFinishContainer, appBarCollapsing = false,
                toolbarColors = ToolbarColors.createForTheme(1))
                .withTitleResource(R.string.txt_mail_received)) {

    /**
     * Shows the SMS wait countdown; it is cancelled when SmsReceived arrives or the SMS retriever
     * fails.
     */
    private var smsTimer: CountDownTimer? = null

    /** The registration and activation tasks refresh this screen only while it still has its view. */
    val isAlive: Boolean
        get() = isAdded && view != null

    @State
    lateinit var navigationTarget: ActionEnum
    private var initialisation: ActInitialisation? = null
    @State
    var dialogShown: Boolean = false
    /**
     * Loaded once when the fragment is constructed and reloaded at the start of every
     * refreshState, so changes stored by the tasks become visible here.
     */
    private var userData: UserData
    /**
     * Holds the last stop dialog shown, so the SMS handlers can avoid refreshing while it is open.
     */
    private var stopDialog: Dialog? = null
    /**
     * Passed unchanged to ActivateUserTask; nothing in this class changes it.
     */
    @State
    var supportHintCounter = 0

    @State
    var restTime = 0

    init {
        userData = HabblAccount.getInstance().loadUserData()
    }

    /**
     * Show sent to hint.
     */
    private fun showSentToHint() {
        setLoading(false)
        val formatted = if (userData.loginType == "USERID" && !userData.notificationTarget.isNullOrEmpty()
                && userData.notificationTarget!!.contains("@")) {
            val notificationTarget = userData.notificationTarget as String
            val atPos = notificationTarget.indexOf("@")
            val anonymized = StringBuilder(userData.notificationTarget)
            if (atPos > 3) {
                anonymized.replace(3, atPos, "***")
            } else if (atPos > 0) {
                anonymized.replace(1, atPos, "***")
            }
            anonymized
        } else userData.notificationTarget
        // The options menu is enabled whether or not the hint view exists.
        view?.findViewById<TextView>(R.id.tvLoginDFinishHint)?.let {
            it.text = context?.resources?.getString(R.string.activationCodeSentTo, formatted)
            setHasOptionsMenu(true)
        } ?: setHasOptionsMenu(true)
    }

    /**
     * Handle service unavailable.
     */
    private fun handleServiceUnavailable() {
        // Stores a non-empty marker so that the reloaded gcmId passes the empty check on the next
        // refreshState and the flow continues without push registration.
        userData.gcmId = "SERVICE_NOT_AVAILABLE"
        SharedPrefs.getDefault().playServiceDevice.set(false)
        HabblAccount.getInstance().storeUserData(userData)
        refreshState()
    }

    /**
     * Start sms countdown.
     */
    private fun getSMS() {
        setHasOptionsMenu(true)
        // This fixed starting text stays only until the first tick, which writes the real
        // remaining seconds.
        var waitingTime = getString(R.string.waitForSMS) + " - 45\n" + userData.getFormattedPhoneNumber()
        view?.findViewById<TextView>(R.id.tvLoginDFinishHint)?.text = waitingTime
        val interval = 1000
        // With restTime 0 the timer runs 20 × 1000 = 20000 ms; with a restored restTime of 12 it
        // runs 12000 ms.
        val timeToCount = (if (restTime == 0) 20 else restTime).toLong() * 1000
        // Resending stays disabled until the countdown ends, an SMS event arrives or the retriever
        // fails.
        view!!.findViewById<TextView>(R.id.tvLoginDFinishResendCode).isEnabled = false

        smsTimer = object : CountDownTimer(timeToCount, interval.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 19500 ms left shows 19.
                val seconds = millisUntilFinished / 1000
                restTime = seconds.toInt()
                // Ticks keep coming after the fragment is hidden or detached, so the text is
                // written only while it is added and visible.
                if (isAdded && isVisible) {
                    waitingTime = getString(R.string.waitForSMS) + " - " + seconds + "\n" + userData.getFormattedPhoneNumber()
                    view!!.findViewById<TextView>(R.id.tvLoginDFinishHint).text = waitingTime
                }
            }

            override fun onFinish() {
                // The "insert code" text needs both names; without them the countdown text stays,
                // but resending is still enabled.
                if (userData.firstName != null && userData.lastName != null) {
                    view?.findViewById<TextView>(R.id.tvLoginDFinishHint)?.let {
                        val format = "%s\n(%s %s %s) "
                        val text = String.format(format, context?.resources?.getString(R.string.insertSmsCode),
                                userData.firstName, userData.lastName, userData.getFormattedPhoneNumber())
                        it.text = text
                    }
                }
                view?.findViewById<TextView>(R.id.tvLoginDFinishResendCode)?.isEnabled = true
            }
        }.start()

    }


    /**
     * Set the button text depending on the navigation target.
     */
    private fun updateButtonText() {
        // Throws if the view is gone; it is only called from onViewCreated.
        val textView = view!!.findViewById<TextView>(R.id.btnLoginDFinishSubmit)

        when (navigationTarget) {
            ActionEnum.NavigateSignIn -> textView.setText(R.string.txt_sign_up)
            ActionEnum.NavigateSignUp -> textView.setText(R.string.txt_sign_in)
            else -> textView.setText(R.string.empty)
        }
    }

    /**
     * Setup input area and on submit callback.
     */
    private fun setupInput() {
        // A null or unrecognised login type gives an empty title.
        val titleRes: Int = userData.loginType?.let {
            when (it) {
                "USERID", "EMAIL" -> R.string.txt_mail_received
                "PHONE" -> R.string.txt_sms_received
                else -> R.string.empty
            }
        } ?: R.string.empty
        toolbarHandling.toolbarBuilder.withTitleResource(titleRes).notifyHandling()
        // The loading state stays on until refreshState decides which step to show.
        setLoading(true)
        toolbarHandling.setCollapsingEditTexts(view!!.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode))
        view!!.findViewById<AppCompatButton>(R.id.btnLoginDFinishSubmit).setOnClickListener { view!!.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode).validateAndSubmit() }
        view!!.findViewById<TextView>(R.id.tvLoginDFinishResendCode).setOnClickListener { showSendCodeAgainDialog() }
        // Storing the entered code and then refreshing makes refreshState reload it and, for a
        // NotActivated principal, start ActivateUserTask.
        view!!.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode)
                .filledCallback = object : FilledCallback {
                    override fun onFilled(text: String) {
                        userData.activationCode = text
                        HabblAccount.getInstance().storeUserData(userData)
                        refreshState()
                    }
                }
    }

    /**
     * On confirmation the stored principal is cleared and the fragment is detached and
     * re-attached, so onViewCreated rebuilds the view and reruns refreshState. Because gcmId is
     * now empty, that run goes through handleServiceUnavailable first.
     */
    private fun showSendCodeAgainDialog() {
        val message = "${getString(R.string.txt_manual_request_code)}?"

        SimpleAlertDialogBuilder(this, view?.findViewById<CoordinatorLayout>(R.id.clLoginDFinishRoot) as ViewGroup,
                message, cancelable = false).setPositiveButtonDefaultColor(android.R.string.ok) {
            resetPrincipal()
            parentFragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
        }.setNegativeButtonDefaultColor(android.R.string.cancel) {}
    }

    /**
     * Refresh state depending on the stored user data.
     */
    fun refreshState() {
        // The login type is read before the reload, so the code-waiting branch switches on the
        // previous value.
        val loginType = userData.loginType
        userData = HabblAccount.getInstance().loadUserData()

        if (TextUtils.isEmpty(userData.gcmId)) {
            handleServiceUnavailable()

        } else {

            // No principal yet: the activity is locked to its current orientation while
            // registration runs, and is only released to SENSOR on success or when activation is
            // stopped.
            if (TextUtils.isEmpty(userData.ownPrincipalId)) {
                val activity = getActivity()

                activity?.let {
                    // The lock keeps the current orientation, landscape or portrait, but still
                    // lets the sensor flip it within that orientation.
                    if (it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    } else {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }
                }

                view?.findViewById<LoadingView>(R.id.lvLoginDFinishLoading)?.setText(getString(R.string.registerPrincipal))
                RegisterPrincipalTask(this).execute(null, null, null)

            } else if (TextUtils.isEmpty(userData.activationCode)) {
                when (loginType) {
                    "PHONE" -> {
                        // getString in getSMS throws IllegalStateException when the fragment is no
                        // longer attached; that case is logged and skipped.
                        try {
                            setLoading(false)
                            getSMS()
                            view?.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode)?.showHintForEmptyField()
                        } catch (e: IllegalStateException) {
                            Logger.warningWithError(FrgLoginDFinish::class.java, "getSMS()", e)
                        }
                    }
                    "USERID", "EMAIL" -> {
                        showSentToHint()
                        view?.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode)?.showHintForEmptyField()
                    }
                    else -> {
                    }
                }

            } else if (userData.principalState == PrincipalState.NotActivated && !TextUtils.isEmpty(userData.activationCode)) {
                // A principal exists and a code is stored but not yet accepted, so the code is
                // sent for activation with the views used for feedback.
                view?.findViewById<LoadingView>(R.id.lvLoginDFinishLoading)?.setText(getString(R.string.activatePrincipal))
                setLoading(true)
                ActivateUserTask(view?.findViewById<CoordinatorLayout>(R.id.clLoginDFinishContent),
                        view!!.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode),
                        view!!.findViewById<TextView>(R.id.tvLoginDFinishSmsSupportHint), supportHintCounter, this)
                        .execute(null, null, null)

            } else if (userData.principalState == PrincipalState.Active) {
                // Activation is complete: a broadcast is sent to the app's own receivers, the
                // orientation is unlocked, ActMain is opened and this activity finishes.
                val intentText = App.get().getString(R.string.intent_habbl_broadcast)
                App.get().sendBroadcast(Intent(intentText))

                val activity = getActivity()
                activity?.let {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    val activityIntent = Intent(getActivity(), ActMain::class.java)
                    // CLEAR_TOP together with SINGLE_TOP reuses a running ActMain instead of
                    // stacking a new one.
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

                    try {
                        activityIntent.setPackage(getActivity()?.packageName)
                        startActivity(activityIntent)
                    } catch (ex: ActivityNotFoundException) {
                        Logger.error(FrgLoginDFinish::class.java, "Couldn't start activity", ex)
                    }
                    // The activity finishes even when ActMain could not be started.
                    it.finish()
                }
            } else {
                // Any other principal state with a stored code just shows the input again.
                setLoading(false)
                view?.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode)?.showHintForEmptyField()

            }
        }
    }


    /**
     * Reset principal when a child fragment is attached.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Any child fragment being attached clears the stored registration progress.
        resetPrincipal()
    }

    /**
     * Reset principal stored in HabblAccount.
     */
    fun resetPrincipal() {
        // Empties every field refreshState checks and the auth token, so the next refreshState
        // begins from the gcmId check.
        userData.gcmId = ""
        userData.ownPrincipalId = ""
        userData.activationCode = ""
        userData.loginId = ""
        userData.principalState = PrincipalState.NotActivated
        HabblAccount.getInstance().storeUserData(userData)
        HabblAccount.getInstance().setAuthToken("")
    }

    /**
     * Unsubscribe from EventBus when the view is destroyed.
     */
    override fun onDestroyView() {
        // Pairs with the registration in onResume; unregistering here stops events reaching a
        // fragment without a view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Set loading, in regards of background work and waiting for server communication.
     *
     * @param isLoading loading state
     */
    fun setLoading(isLoading: Boolean) {
        // The loading view is optional, but the submit button is required and throws when there is
        // no view.
        view?.findViewById<LoadingView>(R.id.lvLoginDFinishLoading)
                ?.setLoading(isLoading)
        // The submit button is hidden while loading so the code cannot be sent twice.
        view!!.findViewById<AppCompatButton>(R.id.btnLoginDFinishSubmit)
                .visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    /**
     * On resume register EventBus if not already subscribed.
     */
    override fun onResume() {
        super.onResume()
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Process SmsReceived event.
     *
     * @param event SmsReceived
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ActionEnum) {
        // As a sticky subscriber, it also receives an SmsReceived posted before registration. Only
        // that event is handled, and the state is refreshed only while no stop dialog is showing.
        if (event === ActionEnum.SmsReceived) {
            smsTimer?.cancel()
            if (stopDialog == null || stopDialog != null && !stopDialog!!.isShowing) {
                refreshState()
            }
            view!!.findViewById<TextView>(R.id.tvLoginDFinishResendCode).isEnabled = true
        }
    }

    /**
     * On start begin listening for the SMS via the SMS retriever.
     */
    override fun onStart() {
        super.onStart()
        if (context != null) {
            // Starts listening for the verification SMS each time the fragment starts; success is
            // only logged.
            val client = SmsRetriever.getClient(App.get())
            val task = client.startSmsRetriever()
            task.addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {
                    Logger.debug(javaClass, "onConnected")
                }
            })
            task.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    // The failure can arrive after the view is gone, when setLoading would throw.
                    if (!isAlive) return
                    setLoading(false)
                    smsTimer?.cancel()
                    // Unlike onEvent, this refreshes only if a stop dialog was created earlier and
                    // is now closed.
                    if (stopDialog != null && !stopDialog!!.isShowing) {
                        refreshState()
                    }
                    view?.findViewById<TextView>(R.id.tvLoginDFinishResendCode)?.isEnabled = true
                    Logger.error(javaClass, "onFailure", null)
                }
            })
        }
    }

    /**
     * View created, initialize required values.
     *
     * @param view            view
     * @param savedInstanceState bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept on a field, but no other code in this class reads it.
        initialisation = activity as ActInitialisation?

        if (dialogShown) {
            showStopDialog()
        }

        // Back is consumed only to open the stop dialog; while one is already open, the key falls
        // through.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !dialogShown) {
                showStopDialog()
                true
            } else false
        }
        // setupInput installs the callbacks and loading state before refreshState chooses the
        // step, and updateButtonText needs navigationTarget.
        setupInput()
        refreshState()
        toolbarHandling.setCollapsingEditTexts(view.findViewById<CodeInputView>(R.id.civLoginDFinishActivationCode))
        updateButtonText()
    }

    /**
     * Show stop activation dialog.
     */
    private fun showStopDialog() {
        // Set before the dialog is built, so it is saved even if the screen is recreated while the
        // dialog is open.
        dialogShown = true
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            // The positive button, labelled cancel, keeps the activation going and refreshes if a
            // code was stored. The negative button, labelled OK, clears the principal and leaves
            // the screen.
            builder.setTitle(getString(R.string.stop_activation))
                    .setPositiveButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        dialogShown = false
                        if (HabblAccount.getInstance().loadUserData().activationCode.isNotEmpty()) {
                            refreshState()
                        }
                    }
                    .setNegativeButton(android.R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        resetPrincipal()
                        activity?.let {
                            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                            it.onBackPressed()
                        }
                        dialogShown = false
                    }.setCancelable(true).create()
            // create() runs twice, so the builder is built once in the chain and again here. Only this
            // second instance is shown and tracked.
            val dialog = builder.create()
            dialog.show()
            stopDialog = dialog
        }
    }

    /**
     * Shared helper used to report errors on a given view.
     */
    companion object {

        /**
         * Show snackbar with given text on given view.
         *
         * @param message text to show, or a JSON object whose Message field is shown
         * @param view    view to show snackbar on
         */
        fun showSnackbar(message: String, view: View?) {
            var message = message
            try {
                // A server body such as {"Message":"Invalid code"} shows "Invalid code". A plain
                // text, or JSON without Message, throws and is caught, so the original text is
                // shown.
                val obj = JsonParser.parseString(message).asJsonObject
                message = obj.get("Message").asString
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view?.let {
                val mSnackbar = Snackbar
                        .make(it, message, Snackbar.LENGTH_LONG)

                // The error background uses the themed semantic colour with white text.
                mSnackbar.view.setBackgroundColor(Globals.resolveAttrData(view.context,
                        R.attr.color_semantic_error_themed))
                val textView = mSnackbar.view.findViewById(R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(App.get(),
                        R.color.white))
                mSnackbar.show()
            } ?: Logger.warningWithError(FrgLoginDFinish::class.java, "Snackbar not Shown - " +
                    "getView null", null)
        }
    }
}
